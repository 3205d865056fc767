#!/bin/bash
# Build step (generate-sources): unpacks the AARs, makes the R classes and the resources apk with aapt,
# generates the protobuf classes with protoc, and writes the test config that points Robolectric at them.
set -euo pipefail
cd "$(dirname "$0")/.."
CLASSES="$OUT/classes"
mkdir -p "$CLASSES" "$OUT/res" "$OUT/res-config/com/android/tools"

# 1. AARs: classes.jar on the class path, res/ and package name for aapt
AAR_RES=()
AAR_PACKAGES=""
for aar in "$AAR_DIR"/*.aar; do
    dir="${aar%.aar}"
    if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
        rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
    fi
    marker="$CLASSES/META-INF/aar/$(basename "$dir")"
    if [ -f "$dir/classes.jar" ] && { [ ! -f "$marker" ] || [ "$aar" -nt "$marker" ]; }; then
        { unzip -q -o "$dir/classes.jar" -d "$CLASSES" -x "META-INF/*" || [ $? -eq 11 ]; }
        mkdir -p "$(dirname "$marker")" && touch "$marker"
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        AAR_RES+=(-S "$dir/res")
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
        AAR_PACKAGES="$AAR_PACKAGES:$pkg"
    fi
done

# 2. R classes and resources apk
ASSETS=()
[ -d src/main/assets ] && ASSETS=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml -S src/main/res "${AAR_RES[@]}" "${ASSETS[@]}" \
    -I "$FRAMEWORK_RES" -J "$R_DIR" -F "$OUT/res/resources.ap_" \
    --extra-packages "${R_PACKAGES}${AAR_PACKAGES}"

# 3. protobuf classes
if [ -d src/main/proto ]; then
    find src/main/proto -name '*.proto' -print0 | xargs -0 -r protoc -I src/main/proto --java_out="$PROTO_DIR"
fi

# 4. where Robolectric finds the resources
cat > "$OUT/res-config/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$OUT/res/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=custom.szkingdom2014.android.phone
PROPS

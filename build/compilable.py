#!/usr/bin/env python3
"""Finds the sources that compile, and writes the first-commit files that don't to the exclude list in pom.xml.

Runs build/generate.sh (aapt, protoc) and javac over src/main/java, stubs/ and the generated sources, in a
folder of its own (so several may run at once), drops every file that has an error, and repeats until what
is left compiles. Prints the files added since the first commit that were dropped, with their errors.
Run `mvn generate-sources` once first (it fetches the AARs); pass --write to update pom.xml.
"""
import glob, os, re, subprocess, sys, tempfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
os.chdir(ROOT)
work = tempfile.mkdtemp(prefix="compilable-")
if not os.path.exists("target/cp.txt"):
    subprocess.run(["mvn", "-q", "-B", "dependency:build-classpath", "-Dmdep.outputFile=target/cp.txt",
                    "-Dmdep.includeScope=compile"], check=True, stdout=subprocess.DEVNULL)
env = dict(os.environ, AAR_DIR=os.path.abspath("target/aars"), R_DIR=work + "/r", PROTO_DIR=work + "/proto",
           OUT=work, FRAMEWORK_RES="/usr/share/android-framework-res/framework-res.apk",
           R_PACKAGES=re.search(r"<r.packages>([^<]*)</r.packages>", open("pom.xml").read()).group(1))
os.makedirs(work + "/r"), os.makedirs(work + "/proto")
subprocess.run(["bash", "build/generate.sh"], env=env, check=True)
cp = [p for p in open("target/cp.txt").read().strip().split(":") if not p.endswith(".aar")]
cp += glob.glob("target/aars/*/classes.jar") + [work + "/classes"]

def sources(root):
    for d, _, fs in os.walk(root):
        for f in fs:
            if f.endswith(".java"):
                yield os.path.join(d, f)

first = set(subprocess.run(["git", "ls-tree", "-r", "--name-only", subprocess.run(
    ["git", "rev-list", "--max-parents=0", "HEAD"], capture_output=True, text=True).stdout.split()[-1]],
    capture_output=True, text=True).stdout.split())
main = sorted(sources("src/main/java"))
left = set(main) | set(sources("stubs"))
generated = sorted(sources(work + "/r")) + sorted(sources(work + "/proto"))
errors = {}
while True:
    with open(work + "/args", "w") as f:
        f.write("\n".join(sorted(left) + generated))
    r = subprocess.run(["javac", "-nowarn", "-Xmaxerrs", "1000000", "-encoding", "UTF-8", "--release", "17",
                        "-proc:none", "-d", work + "/classes", "-cp", ":".join(cp), "@" + work + "/args"],
                       capture_output=True, text=True)
    bad = {}
    for m in re.finditer(r"^(\S+\.java):(\d+): error: (.*)$", r.stderr, re.M):
        bad.setdefault(m.group(1), []).append(m.group(2) + ": " + m.group(3))
    print(f"{len(left)} files, {len(bad)} with errors", file=sys.stderr)
    if not bad:
        break
    if not set(bad) & left:
        sys.exit(r.stderr[-5000:])
    for b, e in bad.items():
        errors.setdefault(b, e)
    left -= set(bad)

new_bad = sorted(p for p in set(errors) if p not in first)
for p in new_bad:
    print(f"NEW FILE DROPPED: {p}")
    for e in errors[p][:8]:
        print("    " + e)
excluded = sorted(os.path.relpath(p, "src/main/java") for p in set(main) - left if p in first)
print(f"first commit: {len([p for p in main if p in first])} files, {len(excluded)} left out; "
      f"added files dropped: {len(new_bad)}; work folder {work}")
if "--write" in sys.argv:
    pom = open("pom.xml").read()
    lines = "".join(f"                        <exclude>{e}</exclude>\n" for e in excluded)
    pom = re.sub(r"(<!-- EXCLUDES:[^\n]*\n)(?:\s*<exclude>[^\n]*\n)*", lambda m: m.group(1) + lines, pom)
    open("pom.xml", "w").write(pom)
    with open("target/dropped-new-files.txt", "w") as f:
        f.write("".join(p + "\n" for p in new_bad))
    with open("target/compiled-files.txt", "w") as f:
        f.write("".join(p + "\n" for p in sorted(left)))

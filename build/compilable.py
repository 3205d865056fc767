#!/usr/bin/env python3
"""Finds the first-commit sources that compile, and writes the rest to the exclude list in pom.xml.

Runs javac over src/main/java, stubs/ and the generated sources, drops every file that has an error,
and repeats until what is left compiles. Run after `mvn generate-sources`; pass --write to update pom.xml.
"""
import os, re, subprocess, sys

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
os.chdir(ROOT)
subprocess.run(["mvn", "-q", "-B", "dependency:build-classpath", "-Dmdep.outputFile=target/cp.txt",
                "-Dmdep.includeScope=compile"], check=True, stdout=subprocess.DEVNULL)
cp = [p for p in open("target/cp.txt").read().strip().split(":") if not p.endswith(".aar")]
cp.append("target/classes")

def sources(root):
    for d, _, fs in os.walk(root):
        for f in fs:
            if f.endswith(".java"):
                yield os.path.join(d, f)

main = sorted(sources("src/main/java"))
fixed = sorted(sources("stubs")) + sorted(sources("target/generated-sources"))
left = set(main)
out = "target/compilable-classes"
while True:
    os.makedirs(out, exist_ok=True)
    with open("target/javac-args", "w") as f:
        f.write("\n".join(sorted(left) + fixed))
    r = subprocess.run(["javac", "-nowarn", "-Xmaxerrs", "1000000", "-encoding", "UTF-8", "--release", "17",
                        "-proc:none", "-d", out, "-cp", ":".join(cp), "@target/javac-args"],
                       capture_output=True, text=True)
    bad = set(m.group(1) for m in re.finditer(r"^(\S+\.java):\d+: error:", r.stderr, re.M))
    print(f"{len(left)} files, {len(bad)} with errors", file=sys.stderr)
    outside = [b for b in bad if b not in left]
    if outside:
        sys.stderr.write(r.stderr[-5000:])
        sys.exit("errors outside src/main/java: " + " ".join(sorted(outside)[:20]))
    if not bad:
        break
    left -= bad

excluded = sorted(os.path.relpath(p, "src/main/java") for p in set(main) - left)
print(f"compile: {len(left)} of {len(main)}; left out: {len(excluded)}")
if "--write" in sys.argv:
    pom = open("pom.xml").read()
    lines = "".join(f"                        <exclude>{e}</exclude>\n" for e in excluded)
    pom = re.sub(r"(<!-- EXCLUDES:[^\n]*\n)(?:\s*<exclude>[^\n]*\n)*", lambda m: m.group(1) + lines, pom)
    open("pom.xml", "w").write(pom)

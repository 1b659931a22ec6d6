#!/usr/bin/env bash
# Maven's generate-sources step: unpacks the AndroidX/Material AARs that copy-dependencies put in
# target/aars, puts their classes on the class path (target/classes), compiles all resources with
# Debian's aapt (v1) into the app's R, R.txt and target/resources.ap_ (assets included), and writes
# each library's R from its own R.txt with the app's ids.
set -euo pipefail
cd "$(dirname "$0")"
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/classes" "$T/generated-sources/r"

res_dirs=()
for aar in "$T"/aars/*.aar; do
    d="${aar%.aar}"
    if [ ! -f "$d/.unpacked" ]; then
        rm -rf "$d" && mkdir -p "$d"
        unzip -q -o "$aar" -d "$d"
        if [ -d "$d/res" ]; then
            # aapt v1 does not read some aapt2-era XML: rewrite it.
            find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
                -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
                -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' \
                -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' {} +
            find "$d/res" -name '*.xml' -not -path '*/values*' -exec sed -i -E 's#"@id/#"@+id/#g' {} +
        fi
        touch "$d/.unpacked"
    fi
    for jar in "$d/classes.jar" "$d"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$T/classes"
    done
    [ -d "$d/res" ] && res_dirs+=(-S "$d/res")
done
rm -rf "$T/classes/META-INF"

# aapt v1 refuses asset names that differ only in case (NooreHira.ttf, noorehira.ttf): it packs a
# copy of the assets without the second name, which is added to the apk afterwards.
rm -rf "$T/assets" && cp -al src/main/assets "$T/assets" && rm "$T/assets/noorehira.ttf"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_dirs[@]}" \
    -A "$T/assets" -I "$FRAMEWORK" -0 db -0 ttf -J "$T/generated-sources/r" --output-text-symbols "$T" \
    -F "$T/resources.ap_"
python3 - "$T/resources.ap_" <<'EOF'
import sys, zipfile
with zipfile.ZipFile(sys.argv[1], "a", zipfile.ZIP_STORED) as apk:
    apk.write("src/main/assets/noorehira.ttf", "assets/noorehira.ttf")
EOF

# One R per library package, with the app's values. androidx.recyclerview keeps its R in src/main/java.
python3 - "$T" <<'EOF'
import glob, os, re, sys
target = sys.argv[1]
app = {}
for line in open(os.path.join(target, "R.txt"), encoding="utf-8"):
    kind, rtype, name, value = line.rstrip("\n").split(" ", 3)
    app[(rtype, name)] = (kind, value)
for d in sorted(glob.glob(os.path.join(target, "aars", "*"))):
    rtxt, manifest = os.path.join(d, "R.txt"), os.path.join(d, "AndroidManifest.xml")
    if not (os.path.isfile(rtxt) and os.path.getsize(rtxt) and os.path.isfile(manifest)):
        continue
    package = re.search(r'package="([^"]+)"', open(manifest, encoding="utf-8").read()).group(1)
    if package == "androidx.recyclerview":
        continue
    types = {}
    for line in open(rtxt, encoding="utf-8"):
        kind, rtype, name, _ = line.rstrip("\n").split(" ", 3)
        if (rtype, name) in app:
            types.setdefault(rtype, []).append((kind, name, app[(rtype, name)][1]))
    out = os.path.join(target, "generated-sources", "r", *package.split("."), "R.java")
    os.makedirs(os.path.dirname(out), exist_ok=True)
    with open(out, "w", encoding="utf-8") as f:
        f.write("package %s;\n\npublic final class R {\n" % package)
        for rtype, fields in types.items():
            f.write("  public static final class %s {\n" % rtype)
            for kind, name, value in fields:
                value = value.replace("{", "{ ").replace("}", " }") if kind == "int[]" else value
                f.write("    public static final %s %s = %s;\n" % (kind, name, value))
            f.write("  }\n")
        f.write("}\n")
EOF

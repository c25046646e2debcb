#!/usr/bin/env bash
# android-res.sh <basedir> <builddir> <excluded>   (exec-maven-plugin, phase generate-sources)
# Explodes the AARs (their classes go into target/classes), links src/main/res with Debian's aapt2
# against framework-res (R.java for the app and every package the code imports R from), pins the
# numeric ids of the given R$ files, writes Robolectric's test_config.properties, and lays out
# target/src-in: the sources that are in the build (every file of src/main/java but the excluded).
set -euo pipefail
BASE=$1; T=$2; EXCLUDED=${3:-}
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AAPT2=${AAPT2:-aapt2}
MANIFEST=$BASE/src/main/AndroidManifest.xml
SRC=$BASE/src/main/java
rm -rf "$T/aapt" "$T/generated-sources/r" "$T/aar-test-classes" "$T/src-in"
mkdir -p "$T/aapt/flat" "$T/generated-sources/r" "$T/classes" "$T/aar-test-classes" "$T/test-classes/com/android/tools" "$T/src-in"

# (0) the sources in the build: all of src/main/java but the R$ pieces and the excluded patterns
mapfile -t pats < <(printf '%s\n' "$EXCLUDED" | sed 's/^[[:space:]]*//; s/[[:space:]]*$//' | grep -v '^$' || true)
(cd "$SRC" && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's|^\./||') | while read -r f; do
  case "$(basename "$f")" in R\$*) continue;; esac
  for p in "${pats[@]}"; do
    # shellcheck disable=SC2053
    [[ $f == $p ]] && continue 2
  done
  mkdir -p "$T/src-in/$(dirname "$f")"; ln -s "$SRC/$f" "$T/src-in/$f"
done

# (1) explode AARs
for kind in aar aar-test; do
  for f in "$T/$kind"/*.aar; do
    [ -f "$f" ] || continue
    [ "$kind" = aar-test ] && [ -f "$T/aar/$(basename "$f")" ] && continue
    d="$T/$kind-x/$(basename "$f" .aar)"; rm -rf "$d"; mkdir -p "$d"; unzip -qo "$f" -d "$d"
  done
done
for jar in "$T"/aar-x/*/classes.jar "$T"/aar-x/*/libs/*.jar; do
  [ -f "$jar" ] && unzip -qqo "$jar" -d "$T/classes" -x 'META-INF/*'; done
for jar in "$T"/aar-test-x/*/classes.jar "$T"/aar-test-x/*/libs/*.jar; do
  [ -f "$jar" ] && unzip -qqo "$jar" -d "$T/aar-test-classes" -x 'META-INF/*'; done

# (2) aapt2 compile each AAR's res/ and collect the library package names
pkgs=(); overlays=()
for d in "$T"/aar-x/*/; do
  n=$(basename "$d")
  [ -f "$d/AndroidManifest.xml" ] && p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1) && [ -n "$p" ] && pkgs+=("$p")
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    "$AAPT2" compile --dir "$d/res" -o "$T/aapt/flat/$n.zip"; overlays+=(-R "$T/aapt/flat/$n.zip"); fi
done
"$AAPT2" compile --dir "$BASE/src/main/res" -o "$T/aapt/flat/app.zip"
# the packages that the code imports R from
pkgs+=(ae.belvatro.libraryuaepass epic.mychart.android.library)
for m in authentication careteam continuingcare core education happeningsoon homepage infectioncontrol medications \
         messaging mychartnow pdfviewer preventivecare problemlist questionnaires requests shareeverywhere testresults todo; do
  pkgs+=("com.brivitra.patientengagement.$m")
done

# (3) stable ids: the values of the given R$ files, then src/main/stable-ids.txt (names given to numeric literals)
APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)
python3 - "$SRC" "$APP_PKG" "$BASE/src/main/stable-ids.txt" > "$T/aapt/stable-ids.txt" <<'PY'
import os, re, sys
src, pkg, extra = sys.argv[1:4]
seen = {}
for root, _, files in os.walk(src):
    for name in sorted(files):
        m = re.match(r'R\$([a-z]+)(\.\d+)?\.java$', name)
        if not m:
            continue
        for field, value in re.findall(r'\b([A-Za-z_][A-Za-z0-9_]*)\s*=\s*(0x[0-9a-fA-F]+|\d+)\s*;', open(os.path.join(root, name)).read()):
            seen.setdefault('%s:%s/%s' % (pkg, m.group(1), field), int(value, 0))
if os.path.exists(extra):
    for line in open(extra):
        line = line.split('#')[0].strip()
        if line:
            key, value = [s.strip() for s in line.split('=')]
            seen.setdefault(key, int(value, 0))
for key, value in seen.items():
    print('%s = 0x%08x' % (key, value))
PY

# (4) link: libraries as overlays, the app last (wins); R.java for the app and every library package
extra=$(printf '%s\n' "${pkgs[@]}" | grep -vx "$APP_PKG" | sort -u | paste -sd: -)
"$AAPT2" link -I "$FW" --manifest "$MANIFEST" -o "$T/app.ap_" \
  --java "$T/generated-sources/r" --extra-packages "$extra" \
  --auto-add-overlay --stable-ids "$T/aapt/stable-ids.txt" --emit-ids "$T/aapt/ids.txt" \
  -A "$BASE/src/main/assets" "${overlays[@]}" -R "$T/aapt/flat/app.zip"

# (5) Robolectric's build-system API
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$T/app.ap_
android_custom_package=$APP_PKG
PROPS

#!/usr/bin/env bash
# Generates R.java (app + every AAR package that ships resources) and a binary
# resource apk for Robolectric, with Debian's aapt against framework-res.apk.
# Usage: aapt.sh <basedir> <build dir> <app package>
set -euo pipefail
BASE=$1; OUT=$2; PKG=$3
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null || { echo "aapt missing: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FW" ] || { echo "$FW missing: apt-get install android-framework-res" >&2; exit 1; }

res=(-S "$BASE/src/main/res")
extra=()
for d in "$OUT"/aar/*/; do
  [ -f "$d/AndroidManifest.xml" ] || continue
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res+=(-S "${d%/}/res"); fi
  if [ -s "$d/R.txt" ]; then
    p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    [ "$p" != "$PKG" ] && extra+=("$p")
  fi
done
extra_csv=$(printf '%s\n' "${extra[@]}" | sort -u | paste -sd: -)

rm -rf "$OUT/generated-sources/r"; mkdir -p "$OUT/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" "${res[@]}" -A "$BASE/src/main/assets" \
  -I "$FW" -J "$OUT/generated-sources/r" -F "$OUT/resources.ap_" \
  ${extra_csv:+--extra-packages "$extra_csv"}

cfg="$OUT/test-classes/com/android/tools"
mkdir -p "$cfg"
cat > "$cfg/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$OUT/resources.ap_
android_custom_package=$PKG
PROPS
echo "aapt: R.java for $PKG + ${#extra[@]} library packages, apk $OUT/resources.ap_"

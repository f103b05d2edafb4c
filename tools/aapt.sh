#!/usr/bin/env bash
# Compiles the app's res (with every AAR's res) with Debian's aapt: R.java for the app and each library
# package into $2, the resource APK (with src/main/assets) to $3, and Robolectric's test_config.properties
# into $4. usage: aapt.sh <project root> <R dir> <resources.ap_> <test config dir> <libs unpack dir>
set -euo pipefail
root=$1 rdir=$2 apk=$3 cfgdir=$4 unpack=$5
manifest="$root/src/main/AndroidManifest.xml"
args=(-S "$root/src/main/res")
while read -r res; do [ -n "$res" ] && args+=(-S "$res"); done < "$unpack/res-dirs.txt"
packages=$(grep -v '^$' "$unpack/packages.txt" | paste -sd: -)
assets=()
[ -d "$root/src/main/assets" ] && assets=(-A "$root/src/main/assets")
rm -rf "$rdir" && mkdir -p "$rdir" "$(dirname "$apk")" "$cfgdir/com/android/tools"
aapt package -f -m --auto-add-overlay -M "$manifest" "${args[@]}" "${assets[@]}" \
  --extra-packages "$packages" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$rdir" -F "$apk"
cat > "$cfgdir/com/android/tools/test_config.properties" <<CFG
android_merged_manifest=$manifest
android_resource_apk=$apk
CFG

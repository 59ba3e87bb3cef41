#!/usr/bin/env bash
# Makes the R classes (target/generated-sources/r) and the resource package that Robolectric
# reads (target/resources.ap_) from src/main/res and the unpacked AARs' res folders.
# Usage: tools/aapt.sh <app dir> <aars dir> [<build dir>]
set -euo pipefail
app=$1; aars=$2; out=${3:-$1/target}
fw=/usr/share/android-framework-res/framework-res.apk

mkdir -p "$out/generated-sources/r"
args=(); pkgs=com.cn21.yj:com.cn21.nwqa
for d in "$aars"/*/; do
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    args+=(-S "$d/res")
    p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    pkgs=$pkgs:$p
  fi
done
if [ -d "$app/src/main/assets" ]; then args+=(-A "$app/src/main/assets"); fi
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$app/src/main/AndroidManifest.xml" \
  -S "$app/src/main/res" "${args[@]}" --extra-packages "$pkgs" \
  -I "$fw" -J "$out/generated-sources/r" -F "$out/resources.ap_"

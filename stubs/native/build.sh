#!/usr/bin/env bash
# Builds the camera SDKs' native stand-in (camera_sdk.c) under each library name the SDKs load.
# Usage: build.sh <out dir> <java home>
set -euo pipefail
out=$1; jh=$2
mkdir -p "$out"
gcc -shared -fPIC -O1 -I"$jh/include" -I"$jh/include/linux" "$(dirname "$0")/camera_sdk.c" -o "$out/libkjijkffmpeg.so"
for n in business thirdparty ffmpeg; do cp "$out/libkjijkffmpeg.so" "$out/lib$n.so"; done

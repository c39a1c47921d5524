#!/usr/bin/env bash
# Run by Maven in generate-sources: puts the AARs' classes on the class path (Maven knows no AARs)
# and makes R and target/resources.ap_ with Debian's aapt.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
if [ ! -f $T/aar/.done ]; then
  rm -rf $T/aar $T/aar-classes; mkdir -p $T/aar $T/aar-classes
  for f in $T/aar-files/*.aar; do
    d=$T/aar/$(basename "$f" .aar); mkdir -p "$d"; (cd "$d" && jar xf "../../../$f")
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then (cd $T/aar-classes && jar xf "../../$j"); fi
    done
  done
  rm -rf $T/aar-classes/META-INF
  touch $T/aar/.done
fi
mkdir -p $T/classes $T/generated-sources/r
cp -r $T/aar-classes/. $T/classes/
res=() pkgs=()
for d in $T/aar/*/; do
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res+=(-S "$d/res"); fi
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
  -F $T/resources.ap_ --extra-packages "$extra"

#!/usr/bin/env bash
# Build step run by Maven (antrun, generate-sources): Maven puts no AAR on a class path, so this
# unpacks each AAR that dependency:copy-dependencies left in target/aar, puts its classes into
# target/classes, and makes the R classes with Debian's aapt for the app, its two other resource
# packages and each AAR's package. It also tells Robolectric where the resources and manifest are.
set -euo pipefail
t=$1; ex=$t/aar-x; r=$t/generated-sources/r
rm -rf "$ex" "$r"; mkdir -p "$ex" "$r" "$t/classes" "$t/test-classes/com/android/tools"
res=(-S src/main/res); pkgs=com.wellebex.business:com.wellebex.trade
for f in "$t"/aar/*.aar; do
  d=$ex/$(basename "$f" .aar); mkdir -p "$d"; unzip -q -o "$f" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && { unzip -q -o "$j" -d "$t/classes" -x "META-INF/*" || [ $? -eq 11 ]; }
  done
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
  [ -n "$p" ] && pkgs=$pkgs:$p
  [ -d "$d/res" ] && res+=(-S "$d/res")
done
aapt package -f -m --auto-add-overlay -J "$r" -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -F "$t/resources.ap_" --extra-packages "$pkgs"
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' "$t/resources.ap_" \
  "$PWD/src/main/AndroidManifest.xml" > "$t/test-classes/com/android/tools/test_config.properties"

#!/usr/bin/env bash
# Build step run by Maven (antrun, generate-sources): Maven puts no AAR on a class path, so this
# unpacks each AAR that dependency:copy-dependencies left in target/aar, puts its classes into
# target/classes, and makes the R classes with Debian's aapt for the app, its two other resource
# packages and each AAR's package. It also tells Robolectric where the resources and manifest are.
set -euo pipefail
target=$1; unpacked=$target/aar-x; rdir=$target/generated-sources/r
rm -rf "$unpacked" "$rdir"; mkdir -p "$unpacked" "$rdir" "$target/classes" "$target/test-classes/com/android/tools"
res=(-S src/main/res); pkgs=com.wellebex.business:com.wellebex.trade
for aar in "$target"/aar/*.aar; do
  dir=$unpacked/$(basename "$aar" .aar); mkdir -p "$dir"; unzip -q -o "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    # unzip exits 11 when a jar holds nothing outside META-INF
    [ -f "$jar" ] && { unzip -q -o "$jar" -d "$target/classes" -x "META-INF/*" || [ $? -eq 11 ]; }
  done
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  [ -n "$pkg" ] && pkgs=$pkgs:$pkg
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
done
aapt package -f -m --auto-add-overlay -J "$rdir" -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -F "$target/resources.ap_" --extra-packages "$pkgs"
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' "$target/resources.ap_" \
  "$PWD/src/main/AndroidManifest.xml" > "$target/test-classes/com/android/tools/test_config.properties"

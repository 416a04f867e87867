#!/usr/bin/env bash
# Unpacks each AAR in a folder of its own and puts its classes.jar on the class path (target/classes), then makes the R classes of the app and of each library with resources, and the resource apk that Robolectric
# loads, with Debian's aapt (Android's own build tools are not here). Run by pom.xml: build/aapt.sh <target dir>
set -euo pipefail
target=$1
for file in "$target"/aar-files/*.aar; do
  aar="$target/aar/$(basename "$file" .aar)"
  [ -d "$aar" ] && continue
  mkdir -p "$aar" && unzip -q -o "$file" -d "$aar"
  [ ! -f "$aar/classes.jar" ] || unzip -q -o "$aar/classes.jar" -d "$target/classes"
done
res=(-S src/main/res)
packages=()
for aar in "$target"/aar/*/; do
  [ -d "$aar/res" ] || continue
  res+=(-S "$aar/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)")
done
mkdir -p "$target/generated-sources/r" src/main/assets
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -J "$target/generated-sources/r" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -F "$target/resources.apk"
# Where Robolectric finds the manifest, resources and assets (read from the test class path).
config="$target/test-classes/com/android/tools"
mkdir -p "$config"
cat > "$config/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.apk
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.app.Immerch
PROPS

#!/usr/bin/env bash
# Run by Maven at generate-sources, after maven-dependency-plugin copied the AARs to target/aars.
# Unpacks each AAR, puts its classes on the main (or test) class path, has Debian's aapt make R for
# this app and every library package and the resource table, and tells Robolectric where they are.
set -euo pipefail
cd "$(dirname "$0")/.."
t=$PWD/target
rm -rf "$t/aar" "$t/generated-sources/r"
mkdir -p "$t/aar" "$t/generated-sources/r" "$t/classes" "$t/test-classes/com/android/tools" "$t/assets"
res=() packages=()
for scope in main test; do
  classes=$t/classes; [ $scope = test ] && classes=$t/test-classes
  for aar in "$t/aars/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    dir=$t/aar/$(basename "$aar" .aar)
    mkdir -p "$dir" && (cd "$dir" && jar xf "$aar")
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -e "$jar" ]; then (cd "$classes" && jar xf "$jar"); fi
    done
    [ $scope = main ] || continue
    if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  done
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
  --extra-packages "$extra" -J "$t/generated-sources/r" -F "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPERTIES
android_resource_apk=$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$t/assets
android_custom_package=com.calneren.sharepoint
PROPERTIES

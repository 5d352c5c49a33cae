#!/bin/bash
# Unpacks the AARs that Maven copied into target/aar, then makes R for the app and for every library
# package that has resources, and the resource apk (with its test_config.properties) that
# Robolectric reads.
set -e
cd "$(dirname "$0")"
res=() packages=()
for file in target/aar/*.aar; do
    aar=${file%.aar}
    [ "$aar/classes.jar" -nt "$file" ] || { rm -rf "$aar"; unzip -q -o "$file" -d "$aar"; touch "$aar/classes.jar"; }
    [ -d "$aar/res" ] || continue
    res+=(-S "$aar/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)")
done
mkdir -p target/generated-sources/r app/target/test-classes/com/android/tools
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J target/generated-sources/r \
    -F target/resources.ap_ --extra-packages "$(IFS=:; echo "${packages[*]}")"
cat > app/target/test-classes/com/android/tools/test_config.properties <<PROPERTIES
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/target/resources.ap_
android_custom_package=com.smart.video.downloader.vd.downloader
PROPERTIES

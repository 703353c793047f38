#!/bin/bash
# Unpacks the support library AARs that maven-dependency-plugin copied (their classes go onto the
# class path), then runs aapt once over the app's and the AARs' resources: R.java for every package,
# and the resource APK (with the assets) that Robolectric reads.
set -e
cd "$(dirname "$0")/.."
T=target
res_args=(-S src/main/res)
packages=()
for scope in main test; do
    out=$T/classes; [ $scope = test ] && out=$T/test-classes
    mkdir -p $out
    for aar in $T/aar/$scope/*.aar; do
        [ -e "$aar" ] || continue
        dir=${aar%.aar}
        unzip -q -o "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -e "$jar" ] && unzip -q -o "$jar" -d $out
        done
        [ $scope = main ] || continue
        [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
        [ -s "$dir/R.txt" ] && packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | cut -d'"' -f2)")
    done
done
mkdir -p $T/generated-sources/r
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk "${res_args[@]}" -A src/main/assets \
    -J $T/generated-sources/r ${extra:+--extra-packages "$extra"} -F $T/resources.ap_
mkdir -p $T/test-classes/com/android/tools
echo "android_resource_apk=$PWD/$T/resources.ap_" > $T/test-classes/com/android/tools/test_config.properties

#!/usr/bin/env bash
# Unpacks the aar libraries that Maven copied to target/aars, puts their classes into
# target/classes, and compiles the app's and the libraries' resources with Debian's aapt into
# R.java (target/generated-sources/r) and target/resources.ap_ for Robolectric; the androidx.test
# aars of the tests go to target/test-classes.
set -euo pipefail
cd "$(dirname "$0")"
T=target
FW=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
res=(-S src/main/res)
pkgs=()
for a in "$T"/aars/*.aar; do
    d="$T/aar/$(basename "$a" .aar)"
    unzip -q -o "$a" -d "$d"
    if [ -f "$d/classes.jar" ]; then
        unzip -q -o "$d/classes.jar" -d "$T/classes" -x 'META-INF/*'
    fi
    if [ -d "$d/res" ]; then
        # Old aapt rejects <id name="x"/> in values files.
        find "$d/res" -path '*values*' -name '*.xml' -exec sed -i 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' {} +
        res+=(-S "$d/res")
    fi
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
    # androidx.cardview.R is a source file of the app.
    if [ -n "$p" ] && [ "$p" != androidx.cardview ]; then
        pkgs+=("$p")
    fi
done
# Test libraries (androidx.test) bring only classes, for the tests.
for a in "$T"/test-aars/*.aar; do
    unzip -q -o -p "$a" classes.jar > "$T/test-lib.jar"
    unzip -q -o "$T/test-lib.jar" -d "$T/test-classes" -x 'META-INF/*'
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -I "$FW" \
    -J "$T/generated-sources/r" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.hd.video.player
PROPS

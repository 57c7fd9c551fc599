#!/bin/bash
# A sample that worked: unpacks the copied AARs (classes into target/classes), then compiles res/ with
# the libraries' resources into target/resources.ap_ and the R classes, and writes Robolectric's test_config.
set -e
cd "$(dirname "$0")"; T=target
for f in $T/aars/*.aar; do n=$(basename $f .aar); if [ ! -d $T/aar/$n ]; then mkdir -p $T/aar/$n; unzip -q -o $f -d $T/aar/$n; unzip -q -o $T/aar/$n/classes.jar -d $T/classes -x 'META-INF/*'; fi; done
grep -rl '<id name' $T/aar/*/res/values* 2>/dev/null | xargs -r sed -i 's#<id name=#<item type="id" name=#g'
S=""; for d in $T/aar/*/res; do [ -d "$d" ] && S="$S -S $d"; done
A=""; for d in $T/aar/*/assets; do [ -d "$d" ] && A="$A -A $d"; done
PK=$(for m in $T/aar/*/AndroidManifest.xml; do grep -o 'package="[^"]*"' $m | cut -d'"' -f2; done | sort -u | paste -sd:)
mkdir -p $T/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S $A -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages $PK
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=pt.captain.android
P

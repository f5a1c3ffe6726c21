#!/usr/bin/env bash
# Build step run by pom.xml: unpacks the app's aars into the build, compiles src/main/res and the
# aars' resources with Debian's aapt 1 into R classes and a resource apk, and points Robolectric
# at that apk. Usage: android-res.sh BUILD_DIR FRAMEWORK_RES_APK
set -euo pipefail
out=$1
framework=$2
mkdir -p "$out/classes" "$out/test-classes/com/android/tools" "$out/aar"
rm -rf "$out/generated-sources/r"
mkdir -p "$out/generated-sources/r"

# aapt 1 reads none of aapt2's newer forms: drop or rewrite them in the unpacked copies.
fix_res() {
    local res=$1
    rm -rf "$res"/*-v3?
    find "$res" -path '*/values*' -name '*.xml' -exec perl -0pi -e '
        s/<id name="([^"]*)"\s*\/>/<item type="id" name="$1"\/>/g;
        s/<attr format="[^"]*" (name="android:[^"]*")/<attr $1/g;
        s/(<attr name="android:[^"]*")\s+format="[^"]*"/$1/g;
        s/<dimen name="([^"]*)">([^<]*%)<\/dimen>/<item type="dimen" format="fraction" name="$1">$2<\/item>/g;
    ' {} +
    find "$res" \( -path '*/layout*' -o -path '*/xml*' -o -path '*/menu*' \) -name '*.xml' \
        -exec perl -pi -e 's/"\@id\//"\@+id\//g' {} +
}

# Unpacks one aar once and its classes into the given class folder.
unpack() {
    local aar=$1 classes=$2
    local dir="$out/aar/$(basename "$aar" .aar)"
    if [ ! -d "$dir" ]; then
        unzip -qo "$aar" -d "$dir"
        if [ -d "$dir/res" ]; then fix_res "$dir/res"; fi
    fi
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qo "$jar" -d "$classes"; fi
    done
}

packages=()
res_dirs=()
for aar in "$out"/aars/*.aar; do
    unpack "$aar" "$out/classes"
    dir="$out/aar/$(basename "$aar" .aar)"
    if [ -s "$dir/R.txt" ] && [ -d "$dir/res" ]; then
        packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
        res_dirs+=(-S "$dir/res")
    fi
done
for aar in "$out"/aars-test/*.aar; do
    if [ ! -f "$out/aars/$(basename "$aar")" ]; then unpack "$aar" "$out/test-classes"; fi
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors --extra-packages "$extra" \
    -M src/main/AndroidManifest.xml -I "$framework" -J "$out/generated-sources/r" \
    -F "$out/app.apk" -S src/main/res "${res_dirs[@]}"

echo "android_resource_apk=$out/app.apk" > "$out/test-classes/com/android/tools/test_config.properties"

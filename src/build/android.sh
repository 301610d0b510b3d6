#!/usr/bin/env bash
# Android steps of the build that Maven has no plug-in for:
#  - unpacks each AAR (support library, androidx.test:monitor): its classes go into the classes
#    folder (as they would go into the app's dex), the test-only ones into test-classes;
#  - runs Debian's aapt over the app's res and every AAR's res: R.java for the app and for each
#    AAR's package, and the resource APK that Robolectric loads (test_config.properties);
#  - compiles the JNI library libNative.so from src/main/c with gcc.
# Arguments: build directory, java.home, framework-res.apk.
set -euo pipefail
out=$1
jhome=$2
framework=$3
base=$(cd "$(dirname "$0")/../.." && pwd)
pkg=com.velmeria.autoaddlogowithsignatureonphotos

mkdir -p "$out/aar" "$out/classes" "$out/test-classes/com/android/tools" "$out/generated-sources/r" "$out/native"

# aar-main.txt and aar-all.txt hold one AAR path a line (maven-dependency-plugin:build-classpath).
unpack() { # aar, classes folder
    local name
    name=$(echo "$1" | sed -e "s#.*/repository/##" -e 's#/[^/]*$##' -e 's#/#.#g')
    local dir="$out/aar/$name"
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        unzip -q -o "$1" -d "$dir" 'classes.jar' 'res/*' 'AndroidManifest.xml' 'libs/*' 2>/dev/null || true
    fi
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qq -o "$jar" -d "$2" -x 'META-INF/*'
    done
    echo "$dir"
}
res_args=()
packages=()
while read -r aar; do
    [ -n "$aar" ] || continue
    dir=$(unpack "$aar" "$out/classes")
    if [ -d "$dir/res" ]; then
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done < <(tr ':' '\n' < "$out/aar-main.txt"; echo)
while read -r aar; do
    [ -n "$aar" ] || continue
    grep -qxF "$aar" <(tr ':' '\n' < "$out/aar-main.txt") || unpack "$aar" "$out/test-classes" > /dev/null
done < <(tr ':' '\n' < "$out/aar-all.txt"; echo)

extra=$(IFS=:; echo "${packages[*]}")
gen=$(mktemp -d)
aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" \
    -S "$base/src/main/res" "${res_args[@]}" \
    -A "$base/src/main/assets" \
    -I "$framework" \
    --extra-packages "$extra" \
    -J "$gen" \
    -F "$out/resources.apk"
# Only R from aapt: the project keeps its own Manifest.java.
(cd "$gen" && find . -name R.java | while read -r r; do
    mkdir -p "$out/generated-sources/r/$(dirname "$r")"
    cmp -s "$r" "$out/generated-sources/r/$r" || cp "$r" "$out/generated-sources/r/$r"
done)
rm -rf "$gen"

cat > "$out/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$out/resources.apk
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=$pkg
EOF

gcc -shared -fPIC -O2 -Wall -I"$jhome/include" -I"$jhome/include/linux" \
    -o "$out/native/libNative.so" "$base/src/main/c/Native.c"

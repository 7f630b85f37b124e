#!/usr/bin/env bash
# Build step run by Maven at generate-sources: unpacks the AARs that Maven resolved (their classes
# into target/classes, test-only ones into target/test-classes), mends what Debian's aapt v1 can't
# read in copies of their resources, and runs aapt once for the app and every library package, so
# R.java and the resource apk that Robolectric reads share one set of ids.
set -euo pipefail
base=$1
framework=$2
t=$base/target
mkdir -p "$t/aars" "$t/classes" "$t/test-classes" "$t/generated-sources/r"

unpack() { # aar, classes folder; prints the unpacked folder
    local dir=$t/aars/$(basename "$1" .aar)
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir" && unzip -q -o "$1" -d "$dir"
        if [ -d "$dir/res" ]; then
            # aapt v1: <id> elements, formats on android: attrs, forward @id references
            find "$dir/res" -path '*/values*' -name '*.xml' -exec perl -0pi -e \
                's/<id name="([^"]*)"\s*\/>/<item type="id" name="$1"\/>/g; s/<id name="([^"]*)"\s*>\s*<\/id>/<item type="id" name="$1"\/>/g; s/<attr format="[^"]*" (name="android:[^"]*")/<attr $1/g; s/(<attr name="android:[^"]*")\s+format="[^"]*"/$1/g' {} +
            find "$dir/res" -name '*.xml' -not -path '*/values*' -exec perl -pi -e 's/"\@id\//"\@+id\//g' {} +
        fi
    fi
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$2" -x 'META-INF/MANIFEST.MF' > /dev/null
    done
    echo "$dir"
}

main=$(tr ':' '\n' < "$t/aars-main.txt" | grep . || true)
resargs=() packages=()
for aar in $main; do
    dir=$(unpack "$aar" "$t/classes")
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        resargs+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
for aar in $(tr ':' '\n' < "$t/aars-test.txt" | grep . || true); do
    grep -qxF "$aar" <<< "$main" || unpack "$aar" "$t/test-classes" > /dev/null
done

apk=$t/app.ap_
if [ ! -f "$apk" ] || [ -n "$(find "$base/src/main/res" "$base/src/main/assets" "$base/src/main/AndroidManifest.xml" "$t/aars-main.txt" -newer "$apk" 2>/dev/null | head -1)" ]; then
    rm -rf "$t/generated-sources/r" && mkdir -p "$t/generated-sources/r"
    aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
        -S "$base/src/main/res" "${resargs[@]}" -A "$base/src/main/assets" \
        --extra-packages "$(IFS=:; echo "${packages[*]}")" -J "$t/generated-sources/r" -F "$apk"
fi

mkdir -p "$t/test-classes/com/android/tools"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$apk
android_custom_package=net.priletro.traceroute
PROPS

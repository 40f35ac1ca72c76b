#!/bin/bash
# Run by Maven in generate-sources: unpacks the AARs that build-classpath listed (their classes into
# target/classes, test-only ones into target/test-classes) and runs Debian's aapt for R and the
# resource package that Robolectric reads through test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
t=$PWD/target
fw=/usr/share/android-framework-res/framework-res.apk
rm -rf "$t/aar" "$t/generated-sources/r"
mkdir -p "$t/aar" "$t/generated-sources/r" "$t/classes" "$t/test-classes" "$t/generated-test-resources/com/android/tools"
n=0
res=()
pkgs=()
unpack() { # $1: the list that build-classpath wrote, $2: where the classes go
    [ -s "$1" ] || return 0
    for aar in $(tr ':' ' ' < "$1"); do
        n=$((n + 1))
        d=$t/aar/$n
        unzip -qo "$aar" -d "$d"
        for jar in "$d"/classes.jar "$d"/libs/*.jar; do
            [ -f "$jar" ] && unzip -qo "$jar" -d "$2"
        done
        [ -d "$d/res" ] && res+=(-S "$d/res")
        if [ -s "$d/R.txt" ]; then
            p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
            [[ " ${pkgs[*]-} " == *" $p "* ]] || pkgs+=("$p")
        fi
    done
}
unpack "$t/aars-main.txt" "$t/classes"
unpack "$t/aars-test.txt" "$t/test-classes"

extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$fw" \
    -J "$t/generated-sources/r" -F "$t/resources.ap_" --extra-packages "$extra" \
    -S src/main/res "${res[@]}"

cat > "$t/generated-test-resources/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.calnefen.batterylife
EOF

#!/bin/bash
# Called by the build (pom.xml, generate-sources): unpacks the AARs that Maven copied into target/aar,
# puts their classes into target/classes, and compiles the resources with Debian's aapt into
# target/resources.ap_ (read by Robolectric) and the R classes of the app and of each library.
set -e
cd "$(dirname "$0")/target"
res=()
packages=io.github.yavski.fabspeeddial
for aar in aar/*.aar; do
    dir=${aar%.aar}
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d classes
    done
    # the support libraries' attributes clash with androidx's, whose copies serve both
    [ -d "$dir/res" ] && [[ $dir != aar/com.android.support.* ]] && res+=(-S "$dir/res")
    packages+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")
done
mkdir -p generated-sources/r
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res -S ../stubs/res "${res[@]}" \
    -A ../src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$packages" -J generated-sources/r -F resources.ap_

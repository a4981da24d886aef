#!/usr/bin/env bash
# Build step run by Maven (antrun): makes the AARs that maven-dependency-plugin copied to target/aar/$1
# usable. "main": unpacks their classes into target/classes and has Debian's aapt generate R (the app's
# and each library's) and target/resources.ap_ from src/main/res and the AARs' res/.
# "test": unpacks the test-only AARs' classes into target/test-classes.
set -euo pipefail
kind=$1
classes=$PWD/target/$([ "$kind" = main ] && echo classes || echo test-classes)
mkdir -p "$classes"
res_args=()
packages=()
for aar in target/aar/"$kind"/*.aar; do
    [ -e "$aar" ] || continue
    dir=target/aar-unpacked/$(basename "$aar" .aar)
    rm -rf "$dir" && mkdir -p "$dir"
    (cd "$dir" && jar xf "$OLDPWD/$aar")
    [ -f "$dir/classes.jar" ] && (cd "$classes" && jar xf "$OLDPWD/$dir/classes.jar")
    [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
[ "$kind" = main ] || exit 0
mkdir -p target/generated-sources/r
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J target/generated-sources/r \
    --extra-packages "$extra" -F target/resources.ap_

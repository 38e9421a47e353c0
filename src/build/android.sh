#!/usr/bin/env bash
# Android build steps that Maven has no plugin for (run in generate-sources, from the project folder):
# unpack the AARs that maven-dependency-plugin copied to target/aar, put their classes on the class
# paths, make R and target/resources.ap_ with Debian's aapt, and build native-lib with gcc.
# $1: the JDK home (for jni.h).
set -euo pipefail
java_home=$1
out=target
mkdir -p $out/classes $out/test-classes $out/generated-sources/r $out/native

res_dirs=()
packages=()
for scope in main test; do
  dest=$out/classes
  [ $scope = test ] && dest=$out/test-classes
  for aar in $out/aar/$scope/*.aar; do
    [ -e "$aar" ] || continue
    dir=$out/aar/unpacked/$(basename "$aar" .aar)
    if [ ! -d "$dir" ]; then
      mkdir -p "$dir"
      (cd "$dir" && jar xf "../../$scope/$(basename "$aar")")
      # aapt v1 reads no <id name="..."/> in values
      find "$dir" -path '*/res/values*' -name '*.xml' -exec sed -i 's/<id name="\([^"]*\)"\s*\/>/<item type="id" name="\1"\/>/g' {} +
    fi
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -e "$jar" ] && (cd $dest && jar xf "$OLDPWD/$jar")
    done
    if [ $scope = main ]; then
      [ -d "$dir/res" ] && res_dirs+=(-S "$dir/res")
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
  done
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -J $out/generated-sources/r -M src/main/AndroidManifest.xml \
  -S src/main/res "${res_dirs[@]}" --extra-packages "$extra" \
  -I /usr/share/android-framework-res/framework-res.apk -F $out/resources.ap_

gcc -shared -fPIC -O2 -Wall -I"$java_home/include" -I"$java_home/include/linux" \
  -o $out/native/libnative-lib.so src/main/cpp/native-lib.c

#!/usr/bin/env bash
# Android build steps Maven cannot do itself. Run by exec-maven-plugin in generate-sources, right
# after maven-dependency-plugin has copied every AAR of the dependency tree to target/aar/.
#  1. unzip each AAR; its classes.jar (+ libs/*.jar) -> target/classes (androidx.test AARs -> target/test-classes)
#  2. aapt: R.java for the app and for every library whose code uses its own R
#     -> target/generated-sources/r, and target/resources.ap_ (manifest + resources.arsc + res/ + assets/) for Robolectric.
# Needs: apt-get install -y aapt android-framework-res unzip
set -euo pipefail
cd "$(dirname "$0")"
MANIFEST=src/main/AndroidManifest.xml RES=src/main/res ASSETS=src/main/assets T=target
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
for tool in aapt unzip; do
  command -v $tool >/dev/null || { echo "android-prepare: no $tool; apt-get install -y aapt android-framework-res unzip" >&2; exit 1; }
done
[ -f "$FRAMEWORK_RES" ] || { echo "android-prepare: no $FRAMEWORK_RES; apt-get install -y android-framework-res" >&2; exit 1; }

rm -rf $T/generated-sources/r $T/aar/x && mkdir -p $T/classes $T/test-classes $T/generated-sources/r
res=(-S $RES) pkgs=()   # the app's res first: with aapt the first -S wins
for aar in $T/aar/*.aar; do
  dir=$T/aar/x/$(basename "$aar" .aar) && mkdir -p "$dir"
  unzip -qo "$aar" -d "$dir"
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  case $pkg in androidx.test*) out=$T/test-classes ;; *) out=$T/classes ;; esac
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d $out
  done
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  # a library needs an R class of its own only if its code refers to it
  if [ -f "$dir/classes.jar" ] && grep -aq "${pkg//.//}/R\\$" <(unzip -p "$dir/classes.jar"); then pkgs+=("$pkg"); fi
done
rm -rf $T/classes/META-INF $T/test-classes/META-INF
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)
assets=(); [ -d $ASSETS ] && assets=(-A $ASSETS)

aapt package -f -m --auto-add-overlay -M $MANIFEST "${res[@]}" "${assets[@]}" -I "$FRAMEWORK_RES" \
  -J $T/generated-sources/r ${extra:+--extra-packages $extra} -F $T/resources.ap_

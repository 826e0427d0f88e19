#!/bin/sh
# Run by Maven (exec-maven-plugin, generate-sources) in the project folder; maven-dependency-plugin has
# copied every resolved AAR to target/aar/. This script:
#  1. unzips each AAR to target/aar/<name>/ and its classes.jar (+ libs/*.jar) straight into target/classes
#  2. patches AAR res written for aapt2 so Debian's aapt (v1) accepts them
#  3. aapt: app + AAR res/assets -> target/app.ap_ (resources.arsc + binary manifest) and the app's R.java;
#     each library package with R symbols gets a stub R whose nested classes extend the app's
#  4. writes com/android/tools/test_config.properties (Robolectric binary resources) into target/test-classes
set -e
T=target R=target/generated-sources/r FW=/usr/share/android-framework-res/framework-res.apk
PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -n1)
RES="-S src/main/res" ASSETS="" LIBPKGS="com.zenvivel.procommon"  # the privacy module's R
[ -d src/main/assets ] && ASSETS="-A src/main/assets"
mkdir -p $T/classes $T/test-classes/com/android/tools
for a in $T/aar/*.aar; do
  d=${a%.aar}; rm -rf "$d"; mkdir -p "$d"; unzip -qo "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do if [ -f "$j" ]; then unzip -qo "$j" -d $T/classes; fi; done
  if [ -d "$d/res" ]; then  # aapt2-isms: <id name=.../>, re-declared formats of android: attrs, forward @id refs
    find "$d/res" -path '*/values*/*.xml' -exec sed -i -e 's/<id name=/<item type="id" name=/g' \
      -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' \
      -e 's/<attr name="\(android:[^"]*\)" format="[^"]*"/<attr name="\1"/g' {} +
    find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's/"@id\//"@+id\//g' {} +
    RES="$RES -S $d/res"
  fi
  if [ -d "$d/assets" ]; then ASSETS="$ASSETS -A $d/assets"; fi
  if [ -s "$d/R.txt" ]; then LIBPKGS="$LIBPKGS $(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)"; fi
done
rm -rf $R; mkdir -p $R
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml $RES $ASSETS -I $FW -J $R -F $T/app.ap_
# Library bytecode does getstatic <libpkg>.R$<type>.<name>; the JVM finds such a field in a superclass,
# so one real R (ids final, switch-able) + tiny subclasses replaces aapt --extra-packages (31 full copies).
APP_R=$R/$(echo $PKG | tr . /)/R.java
sed -i 's/public static final class/public static class/' $APP_R
TYPES=$(sed -n 's/^    public static class \([a-z]*\) {.*/\1/p' $APP_R)
for p in $LIBPKGS; do
  mkdir -p $R/$(echo $p | tr . /)
  { echo "package $p; public final class R {"
    for t in $TYPES; do echo "  public static final class $t extends $PKG.R.$t {}"; done; echo "}"; } > $R/$(echo $p | tr . /)/R.java
done
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/app.ap_
android_custom_package=$PKG
P

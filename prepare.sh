#!/bin/bash
# Build step (generate-sources): unpacks the AARs' classes (test-only ones into test-classes),
# makes R.java and the resource APK with Debian's aapt, and the stand-in server's key pair.
set -e
cd target
mkdir -p classes test-classes generated-sources/r aar/x
for a in aar/test/*.aar; do
  d=classes; [ -e "aar/main/${a##*/}" ] || d=test-classes
  rm -rf aar/x/* && (cd aar/x && jar xf "../../$a")
  if [ -f aar/x/classes.jar ]; then (cd $d && jar xf ../aar/x/classes.jar); fi
  if [ -d aar/x/res ] && [ $d = classes ]; then rm -rf "aar/res-${a##*/}" && mv aar/x/res "aar/res-${a##*/}"; fi
done
res=(); for r in aar/res-*; do res+=(-S "$r"); done
aapt package -f -m --auto-add-overlay --extra-packages android.support.v7.appcompat \
  -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r -F app.apk
[ -f server.jks ] || keytool -genkeypair -keystore server.jks -storepass changeit -keypass changeit \
  -alias server -keyalg RSA -dname CN=server.example -validity 3650 \
  -ext SAN=dns:server.example,dns:api.reimburse.example

#!/bin/bash
# Run by Maven: unpacks each AAR's classes into target/classes and makes R and the resources apk with aapt.
set -e
cd target
mkdir -p classes r
S=
P=
for a in aar/*.aar; do
  d=${a%.aar}
  rm -rf "$d" && mkdir -p "$d" && (cd "$d" && jar xf "../${a#aar/}")
  [ ! -f "$d/classes.jar" ] || (cd classes && jar xf "../$d/classes.jar")
  if [ -d "$d/res" ]; then
    S="$S -S $d/res"
    P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"
  fi
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $S -J r \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "${P#:}" -F res.apk

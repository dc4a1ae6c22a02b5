#!/usr/bin/env bash
# Run by Maven in generate-sources: puts the AARs' classes into target/classes and links all
# resources with aapt2 into target/app.apk, the app's ids pinned to R.java's values. Only the
# libraries' R classes are generated; com/dorvino/tool/R.java stays the app's R.
set -euo pipefail
T=target
FW=/usr/share/android-framework-res/framework-res.apk
rm -rf $T/aar $T/res $T/generated-sources/r
mkdir -p $T/aar $T/res $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
links=(); pkgs=()
for a in $T/aars/*.aar; do
  n=$(basename "$a" .aar); d=$T/aar/$n
  unzip -qo "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d $T/classes -x 'META-INF/*'; fi
  done
  if [ -d "$d/res" ]; then aapt2 compile --dir "$d/res" -o $T/res/$n.zip; links+=(-R $T/res/$n.zip); fi
  if [ -s "$d/R.txt" ]; then pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"); fi
done
awk '/static final class/ { type = $5 }
     /static int/ { name = $4; if (type == "style") gsub(/_/, ".", name)
                    printf "com.dorvino.tool:%s/%s = 0x%08x\n", type, name, $6 + 0 }' \
  src/main/java/com/dorvino/tool/R.java > $T/stable-ids.txt
aapt2 compile --dir src/main/res -o $T/res/app.zip
extra=$(IFS=:; echo "${pkgs[*]:1}")
aapt2 link -o $T/app.apk -I $FW --manifest src/main/AndroidManifest.xml -A src/main/assets \
  --auto-add-overlay "${links[@]}" -R $T/res/app.zip --stable-ids $T/stable-ids.txt \
  --java $T/generated-sources/r --custom-package "${pkgs[0]}" --extra-packages "$extra"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' \
  "$PWD/src/main/AndroidManifest.xml" "$PWD/$T/app.apk" > $T/test-classes/com/android/tools/test_config.properties

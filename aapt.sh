# Makes R and target/app.apk from the resources of the app and its AARs (their paths, from Maven).
set -e
F=/usr/share/android-framework-res/framework-res.apk
[ -f $F ] && command -v aapt2 >/dev/null || { apt-get -qq update && apt-get -qq install -y aapt android-framework-res; } >/dev/null
G=generated-sources/r
mkdir -p target && cd target && rm -rf aar $G && mkdir -p aar $G classes
P= R=
for a; do
  d=aar/$(basename $a .aar)
  unzip -qo $a -d $d
  unzip -qo $d/classes.jar -d classes
  P=$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)
done
sed -i 's/"android:lStar"/"android_lStar" format="float"/' aar/*/res/values*/*.xml
for d in aar/*/res; do aapt2 compile --dir $d -o $d.zip; R="$R -R $d.zip"; done
aapt2 compile --dir ../src/main/res -o app.zip
aapt2 link -o app.apk -I $F --manifest ../src/main/AndroidManifest.xml -A ../src/main/assets \
  --java $G --extra-packages ${P#:} --auto-add-overlay $R -R app.zip
javac -d classes $(find $G -name '*.java')

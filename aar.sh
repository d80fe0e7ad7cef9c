# Called by exec-maven-plugin with the ':'-separated AAR paths from dependency:build-classpath.
# Puts the AARs' classes into target/classes, then runs Debian's aapt to make R.java files
# (app, com.brirator.core.ui, every AAR package) in target/r and the resource apk target/resources.ap_.
set -e
T=target; rm -rf $T/aar; mkdir -p $T/aar $T/r $T/classes
S= P=:com.brirator.core.ui A=
for a in $(echo "$1" | tr : ' '); do
  d=$T/aar/$(basename $a .aar); unzip -qo $a -d $d
  for j in $d/classes.jar $d/libs/*.jar; do [ ! -f $j ] || unzip -qo $j -d $T/classes; done
  [ ! -d $d/res ] || S="$S -S $d/res"
  [ ! -s $d/R.txt ] || P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)"
done
# aapt 1 (Android 10) knows no <id name=.../> and no API 31 attr android:lStar (androidx.core >= 1.7)
sed -i -e 's/<id name=/<item type="id" name=/' -e 's/"android:lStar"/"android_lStar" format="float"/' $T/aar/*/res/values*/*.xml
[ ! -d src/main/assets ] || A="-A src/main/assets"
exec aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S $A \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/r -F $T/resources.ap_ --extra-packages ${P#:}

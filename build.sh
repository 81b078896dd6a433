#!/bin/sh -e
# Builds Capacitor and the AARs, links resources with aapt2, runs the test.
npm i
mvn -q dependency:copy-dependencies
D=target/dependency
C=node_modules/@capacitor/android/capacitor/src/main
P=com.getcapacitor.android
for a in $D/*.aar; do
  d=${a%.aar}
  unzip -qo $a -d $d
  unzip -qo $d/classes.jar -d target/classes
  mkdir -p $d/res
  aapt2 compile --dir $d/res -o $d.zip
  P=$P:$(sed -n 's/.*package="\([^"]*\).*/\1/p' $d/AndroidManifest.xml)
done
aapt2 compile --dir $C/res -o $D/cap.zip
aapt2 compile --dir src/main/res -o $D/app.zip
aapt2 link -o target/app.apk -I $D/android-all* --manifest src/main/AndroidManifest.xml -A src/main/assets -A $C/assets \
  $D/*.zip --java $D --extra-packages $P
rm $D/ir/brivozo/app/R.java
javac -d target/classes -cp "target/classes:$D/*" $(find $C/java $D -name '*.java')
mvn test

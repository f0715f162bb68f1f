#!/usr/bin/env bash
# Run by Maven before compile: unpacks the AARs' classes (Maven puts no AAR on a class path),
# makes R and the resources apk with aapt, and tells Robolectric where they are.
set -e
t=target
mkdir -p $t/classes $t/test-classes/com/android/tools $t/generated-sources/r
for a in $t/aars/*.aar; do
	case $(basename $a) in androidx.test*) out=$t/test-classes;; *) out=$t/classes;; esac
	rm -rf $t/aar-tmp
	if unzip -qo $a classes.jar -d $t/aar-tmp 2>/dev/null; then
		unzip -qo $t/aar-tmp/classes.jar -d $out -x 'META-INF/*' || [ $? = 11 ]
	fi
done
rm -rf $t/aar-tmp
aapt package -f -m -J $t/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res -A src/main/assets \
	-I /usr/share/android-framework-res/framework-res.apk -F $t/resources.ap_ --auto-add-overlay \
	--extra-packages com.brinevan.logistics.baselibrary:com.hdgq.locationlib
# src/main/java has its own com.dorvatra.driversec.activity.Manifest; drop the one aapt makes
rm -f $t/generated-sources/r/com/dorvatra/driversec/activity/Manifest.java
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.dorvatra.driversec.activity\n' \
	"$PWD/src/main/AndroidManifest.xml" "$PWD/$t/resources.ap_" > $t/test-classes/com/android/tools/test_config.properties

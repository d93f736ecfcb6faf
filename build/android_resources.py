#!/usr/bin/env python3
"""Android steps that Maven has no plug-in for here.

Reads the AAR list that maven-dependency-plugin wrote (BUILD_DIR/aars.txt), unpacks each AAR,
copies its classes (classes.jar and libs/*.jar) into BUILD_DIR/classes, runs Debian's aapt over
the app's manifest, res and assets with the AARs' res (generating R for the app and for each
library package), and writes the config that Robolectric reads from the test class path.
"""
import os, re, shutil, subprocess, sys, zipfile

root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
build = os.path.abspath(sys.argv[1])
main = os.path.join(root, 'src', 'main')
aar_dir = os.path.join(build, 'aars')
classes = os.path.join(build, 'classes')
gen = os.path.join(build, 'generated-sources', 'r')
manifest = os.path.join(main, 'AndroidManifest.xml')
apk = os.path.join(build, 'resources.ap_')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'

with open(os.path.join(build, 'aars.txt')) as f:
    aars = [p for p in f.read().strip().split(os.pathsep) if p]

res_dirs, packages = [], []
os.makedirs(classes, exist_ok=True)
for path in aars:
    name = os.path.basename(path)[:-len('.aar')]
    out = os.path.join(aar_dir, name)
    stamp = os.path.join(out, '.unpacked')
    if not os.path.exists(stamp):
        shutil.rmtree(out, ignore_errors=True)
        with zipfile.ZipFile(path) as z:
            z.extractall(out)
        jars = [os.path.join(out, 'classes.jar')]
        libs = os.path.join(out, 'libs')
        if os.path.isdir(libs):
            jars += [os.path.join(libs, j) for j in os.listdir(libs) if j.endswith('.jar')]
        for jar in jars:
            if os.path.exists(jar):
                with zipfile.ZipFile(jar) as z:
                    z.extractall(classes, [n for n in z.namelist() if not n.startswith('META-INF/')])
        # AAPT1 does not read three AAPT2 spellings; rewrite them in the unpacked copy.
        for dirpath, _, files in os.walk(os.path.join(out, 'res')):
            for fn in files:
                if not fn.endswith('.xml'):
                    continue
                p = os.path.join(dirpath, fn)
                with open(p, encoding='utf-8') as f:
                    s = f.read()
                t = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', s)
                t = re.sub(r'(<attr )format="[^"]*" (name="android:[^"]+")', r'\1\2', t)
                t = re.sub(r'(<attr name="android:[^"]+") format="[^"]*"', r'\1', t)
                if os.path.basename(dirpath).startswith('layout'):
                    t = t.replace('"@id/', '"@+id/')
                if t != s:
                    with open(p, 'w', encoding='utf-8') as f:
                        f.write(t)
        open(stamp, 'w').close()
    # com.android.support AARs (brought by facebook-core) keep their classes only: their attrs clash with androidx.
    if '/com/android/support/' in path.replace(os.sep, '/'):
        continue
    res = os.path.join(out, 'res')
    rtxt = os.path.join(out, 'R.txt')
    if os.path.isdir(res) and os.listdir(res):
        res_dirs.append(res)
    if os.path.exists(rtxt) and os.path.getsize(rtxt) > 0:
        with open(os.path.join(out, 'AndroidManifest.xml'), encoding='utf-8') as f:
            packages.append(re.search(r'package="([^"]+)"', f.read()).group(1))

shutil.rmtree(gen, ignore_errors=True)
os.makedirs(gen)
cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay',
       '-M', manifest, '-S', os.path.join(main, 'res')]
for r in res_dirs:
    cmd += ['-S', r]
cmd += ['-A', os.path.join(main, 'assets'), '-I', FRAMEWORK, '-F', apk, '-J', gen]
if packages:
    cmd += ['--extra-packages', ':'.join(dict.fromkeys(packages))]
subprocess.run(cmd, check=True)

config = os.path.join(build, 'test-classes', 'com', 'android', 'tools')
os.makedirs(config, exist_ok=True)
with open(os.path.join(config, 'test_config.properties'), 'w') as f:
    f.write('android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n'
            % (manifest, apk, 'com.Selravik.videocalladviceandlivechat'))

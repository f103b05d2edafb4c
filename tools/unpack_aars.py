#!/usr/bin/env python3
"""Unzips the AARs that maven-dependency-plugin copied, for a build without Gradle.

usage: unpack_aars.py <aar dir> <unpack dir> <class dir>
Each AAR goes to <unpack dir>/<name>/; its classes.jar and libs/*.jar are extracted into <class dir>.
Its res is rewritten where Debian's aapt (v1) can't read what aapt2 can.
<unpack dir>/res-dirs.txt and packages.txt list the res folders (in file-name order: dependents first)
and the manifest packages, for tools/aapt.sh.
"""
import os, re, sys, zipfile, io, shutil

aar_dir, unpack_dir, class_dir = sys.argv[1:4]
stamp = os.path.join(unpack_dir, '.stamp')
aars = sorted(f for f in os.listdir(aar_dir) if f.endswith('.aar'))
newest = max(os.path.getmtime(os.path.join(aar_dir, f)) for f in aars)
if os.path.exists(stamp) and os.path.getmtime(stamp) >= newest and os.path.isdir(class_dir):
    sys.exit(0)
shutil.rmtree(unpack_dir, ignore_errors=True)
os.makedirs(class_dir, exist_ok=True)

def extract_jar(data):
    with zipfile.ZipFile(io.BytesIO(data)) as jar:
        for name in jar.namelist():
            if name.endswith('/') or name.startswith('META-INF/'):
                continue
            target = os.path.join(class_dir, name)
            os.makedirs(os.path.dirname(target), exist_ok=True)
            with open(target, 'wb') as out:
                out.write(jar.read(name))

def fix_res(res):
    for root, _, files in os.walk(res):
        values = os.path.basename(root).startswith('values')
        for f in files:
            if not f.endswith('.xml'):
                continue
            path = os.path.join(root, f)
            text = open(path, encoding='utf-8').read()
            new = text
            if values:
                new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', new)
                new = re.sub(r'<attr\s[^>]*name="android:[^"]+"[^>]*>',
                             lambda m: re.sub(r'\s+format="[^"]*"', '', m.group(0)), new)
            else:
                new = re.sub(r'"@id/', '"@+id/', new)
            if new != text:
                open(path, 'w', encoding='utf-8').write(new)

res_dirs, packages = [], []
for f in aars:
    name = f[:-4]
    dest = os.path.join(unpack_dir, name)
    with zipfile.ZipFile(os.path.join(aar_dir, f)) as aar:
        aar.extractall(dest)
        for entry in aar.namelist():
            if entry == 'classes.jar' or (entry.startswith('libs/') and entry.endswith('.jar')):
                extract_jar(aar.read(entry))
    manifest = open(os.path.join(dest, 'AndroidManifest.xml'), encoding='utf-8').read()
    packages.append(re.search(r'package="([^"]+)"', manifest).group(1))
    res = os.path.join(dest, 'res')
    if os.path.isdir(res) and os.listdir(res):
        fix_res(res)
        res_dirs.append(os.path.abspath(res))

with open(os.path.join(unpack_dir, 'res-dirs.txt'), 'w') as out:
    out.write('\n'.join(res_dirs) + '\n')
with open(os.path.join(unpack_dir, 'packages.txt'), 'w') as out:
    out.write('\n'.join(packages) + '\n')
open(stamp, 'w').close()

#!/usr/bin/env python3
"""Build step of pom.xml: unpacks the AARs that Maven copied into target/, links the app's and the
libraries' resources with Debian's aapt into R.java and target/resources.apk, and tells Robolectric
where they are.

androidx/cardview/R.java keeps its fixed ids, attrs among them as 0x7f04xxxx. aapt 1 insists that
attr is type 0x01, so res/values/public.xml pins those attrs as 0x7f01xxxx and the types 0x01 and
0x04 are swapped here afterwards, in resources.arsc, in every compiled XML and in R.java."""
import glob, os, re, shutil, struct, subprocess, zipfile

TARGET = 'target'
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
LIBRARY_ID = re.compile(r'<id name="([^"]+)"\s*/>')


def unpack(aar_dir, classes_dir):
    """Unzips each AAR beside itself and its classes into classes_dir; returns the folders."""
    folders = []
    for aar in sorted(glob.glob(os.path.join(aar_dir, '*.aar'))):
        folder = aar[:-4]
        shutil.rmtree(folder, ignore_errors=True)
        with zipfile.ZipFile(aar) as z:
            z.extractall(folder)
        for jar in [os.path.join(folder, 'classes.jar')] + glob.glob(os.path.join(folder, 'libs', '*.jar')):
            if os.path.exists(jar):
                with zipfile.ZipFile(jar) as z:
                    z.extractall(classes_dir, [n for n in z.namelist() if not n.startswith('META-INF/')])
        folders.append(folder)
    return folders


def swap(value):
    """Swaps the type ids 0x01 and 0x04 of a resource id of package 0x7f."""
    if value >> 24 == 0x7f and (value >> 16) & 0xff in (1, 4):
        return value ^ (5 << 16)
    return value


def swap_value(data, at):
    """Swaps the id in the Res_value at `at` when it is a reference or an attribute."""
    if data[at + 3] in (1, 2, 7, 8):
        struct.pack_into('<I', data, at + 4, swap(struct.unpack_from('<I', data, at + 4)[0]))


def swap_table(data):
    position = struct.unpack_from('<H', data, 2)[0]
    while position < len(data):
        kind, header, size = struct.unpack_from('<HHI', data, position)
        if kind == 0x0200:
            swap_package(data, position, header, size)
        position += size


def swap_package(data, start, header, size):
    type_strings = start + struct.unpack_from('<I', data, start + 8 + 4 + 256)[0]
    # The type names: entry 0 names type 0x01 and entry 3 type 0x04.
    offsets = type_strings + struct.unpack_from('<H', data, type_strings + 2)[0]
    first, fourth = struct.unpack_from('<I', data, offsets)[0], struct.unpack_from('<I', data, offsets + 12)[0]
    struct.pack_into('<I', data, offsets, fourth)
    struct.pack_into('<I', data, offsets + 12, first)
    # The names are no longer in sorted order: clear the pool's sorted flag.
    struct.pack_into('<I', data, type_strings + 16, struct.unpack_from('<I', data, type_strings + 16)[0] & ~1)
    position = start + header
    while position < start + size:
        kind, chunk_header, chunk_size = struct.unpack_from('<HHI', data, position)
        if kind in (0x0201, 0x0202) and data[position + 8] in (1, 4):
            data[position + 8] ^= 5
        if kind == 0x0201:
            swap_entries(data, position, chunk_header)
        position += chunk_size


def swap_entries(data, start, header):
    count, entries = struct.unpack_from('<II', data, start + 12)
    for index in range(count):
        offset = struct.unpack_from('<I', data, start + header + 4 * index)[0]
        if offset == 0xffffffff:
            continue
        entry = start + entries + offset
        size, flags = struct.unpack_from('<HH', data, entry)
        if flags & 1:
            parent, maps = struct.unpack_from('<II', data, entry + 8)
            struct.pack_into('<I', data, entry + 8, swap(parent))
            for map_index in range(maps):
                at = entry + size + 12 * map_index
                struct.pack_into('<I', data, at, swap(struct.unpack_from('<I', data, at)[0]))
                swap_value(data, at + 4)
        else:
            swap_value(data, entry + size)


def swap_xml(data):
    position = struct.unpack_from('<H', data, 2)[0]
    while position < len(data):
        kind, header, size = struct.unpack_from('<HHI', data, position)
        if kind == 0x0180:
            for at in range(position + header, position + size, 4):
                struct.pack_into('<I', data, at, swap(struct.unpack_from('<I', data, at)[0]))
        elif kind == 0x0102:
            extension = position + header
            start, attribute_size, count = struct.unpack_from('<HHH', data, extension + 8)
            for index in range(count):
                swap_value(data, extension + start + index * attribute_size + 12)
        position += size


def swap_apk(apk):
    with zipfile.ZipFile(apk) as z:
        entries = [(info, bytearray(z.read(info))) for info in z.infolist()]
    with zipfile.ZipFile(apk, 'w') as z:
        for info, data in entries:
            if info.filename == 'resources.arsc':
                swap_table(data)
            elif info.filename.endswith('.xml') and data[:2] == b'\x03\x00':
                swap_xml(data)
            z.writestr(info, bytes(data))


def main():
    classes, test_classes = os.path.join(TARGET, 'classes'), os.path.join(TARGET, 'test-classes')
    libraries = unpack(os.path.join(TARGET, 'aar'), classes)
    unpack(os.path.join(TARGET, 'test-aar'), test_classes)
    resources, packages = [], []
    for library in libraries:
        res = os.path.join(library, 'res')
        if not os.path.isdir(res):
            continue
        for values in glob.glob(os.path.join(res, 'values*', '*.xml')):
            with open(values, encoding='utf-8') as f:
                text = f.read()
            with open(values, 'w', encoding='utf-8') as f:
                f.write(LIBRARY_ID.sub(r'<item type="id" name="\1"/>', text))
        resources += ['-S', res]
        with open(os.path.join(library, 'AndroidManifest.xml'), encoding='utf-8') as f:
            package = re.search(r'package="([^"]+)"', f.read()).group(1)
        if package != 'androidx.cardview':
            packages.append(package)
    generated, apk = os.path.join(TARGET, 'generated-sources', 'r'), os.path.join(TARGET, 'resources.apk')
    shutil.rmtree(generated, ignore_errors=True)
    os.makedirs(generated)
    manifest = os.path.join('src', 'main', 'AndroidManifest.xml')
    subprocess.run(['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', manifest, '-I', FRAMEWORK,
                    '-J', generated, '-F', apk, '-S', os.path.join('src', 'main', 'res')] + resources
                   + ['--extra-packages', ':'.join(packages)], check=True)
    swap_apk(apk)
    for r in glob.glob(os.path.join(generated, '**', 'R.java'), recursive=True):
        with open(r, encoding='utf-8') as f:
            text = f.read()
        with open(r, 'w', encoding='utf-8') as f:
            f.write(re.sub(r'0x7f0([14])', lambda m: '0x7f0' + ('4' if m.group(1) == '1' else '1'), text))
    config = os.path.join(test_classes, 'com', 'android', 'tools')
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, 'test_config.properties'), 'w', encoding='utf-8') as f:
        f.write('android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.bradetro.sivapuranam\n'
                % (os.path.abspath(manifest), os.path.abspath(apk)))


if __name__ == '__main__':
    main()

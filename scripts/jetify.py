#!/usr/bin/env python3
"""Rewrites the old support-library names in a library's classes.jar to their AndroidX names, as
Android's build does for libraries published against the support library (android.enableJetifier).
Only the class file's constant pool strings change, so the rest of each class stays as it is.
Usage: jetify.py classes.jar"""
import struct, sys, zipfile

MAP = [  # longest prefixes first
    (b'android/support/design/widget/AppBarLayout', b'com/google/android/material/appbar/AppBarLayout'),
    (b'android/support/design/widget/CoordinatorLayout', b'androidx/coordinatorlayout/widget/CoordinatorLayout'),
    (b'android/support/v4/view/animation/', b'androidx/interpolator/view/animation/'),
    (b'android/support/v4/view/ViewPager', b'androidx/viewpager/widget/ViewPager'),
    (b'android/support/v4/widget/NestedScrollView', b'androidx/core/widget/NestedScrollView'),
    (b'android/support/v7/widget/RecyclerView', b'androidx/recyclerview/widget/RecyclerView'),
    (b'android/support/v4/content/', b'androidx/core/content/'),
    (b'android/support/v4/view/', b'androidx/core/view/'),
    (b'android/support/v4/app/', b'androidx/fragment/app/'),
    (b'android/support/annotation/', b'androidx/annotation/'),
]
SIZES = {3: 4, 4: 4, 5: 8, 6: 8, 7: 2, 8: 2, 9: 4, 10: 4, 11: 4, 12: 4, 15: 3, 16: 2, 17: 4, 18: 4, 19: 2, 20: 2}


def remap(text):
    for old, new in MAP:
        text = text.replace(old, new)
    return text


def jetify(data):
    count = struct.unpack('>H', data[8:10])[0]
    out, i, n = [data[:10]], 10, 1
    while n < count:
        tag = data[i]
        if tag == 1:
            length = struct.unpack('>H', data[i + 1:i + 3])[0]
            text = remap(data[i + 3:i + 3 + length])
            out.append(bytes([1]) + struct.pack('>H', len(text)) + text)
            i += 3 + length
        else:
            size = 1 + SIZES[tag]
            out.append(data[i:i + size])
            i += size
        n += 2 if tag in (5, 6) else 1
    out.append(data[i:])
    return b''.join(out)


def main(jar):
    with zipfile.ZipFile(jar) as z:
        entries = [(info, z.read(info)) for info in z.infolist()]
    if not any(name.filename.endswith('.class') and b'android/support/' in body for name, body in entries):
        return
    with zipfile.ZipFile(jar, 'w', zipfile.ZIP_DEFLATED) as z:
        for info, body in entries:
            if info.filename.endswith('.class') and b'android/support/' in body:
                body = jetify(body)
            z.writestr(info, body)


if __name__ == '__main__':
    main(sys.argv[1])

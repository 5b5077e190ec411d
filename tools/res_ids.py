#!/usr/bin/env python3
"""Pins the resource IDs that the checked-in R.java names.

usage: res_ids.py R.java OUT_RES_DIR RES_DIR [RES_DIR ...]
Writes OUT_RES_DIR/values/public.xml for every resource that the res folders define
(aapt takes a public entry only for a defined resource) and OUT_RES_DIR/values/ids.xml
declaring the ids that layouts create with @+id/."""
import os, re, sys
import xml.etree.ElementTree as ET

r_java, out_dir, res_dirs = sys.argv[1], sys.argv[2], sys.argv[3:]

ids = {}  # (type, name with '_') -> id
kind = None
for line in open(r_java, encoding="utf-8"):
    m = re.match(r"\s*public static final class (\w+)", line)
    if m:
        kind = m.group(1)
        continue
    m = re.match(r"\s*public static final int (\w+)\s*=\s*(0x[0-9a-fA-F]+);", line)
    if m and kind != "styleable":
        ids[(kind, m.group(1))] = m.group(2)

defined = {}  # (type, name with '_') -> name as written
layout_ids = set()
VALUE_TAGS = {"string": "string", "color": "color", "dimen": "dimen", "style": "style",
              "array": "array", "string-array": "array", "integer-array": "array",
              "attr": "attr", "flag": "id", "enum": "id", "integer": "integer", "bool": "bool", "drawable": "drawable"}

def define(kind, name):
    defined[(kind, name.replace(".", "_"))] = name

for res in res_dirs:
    if not os.path.isdir(res):
        continue
    for folder in sorted(os.listdir(res)):
        kind = folder.split("-")[0]
        path = os.path.join(res, folder)
        for file in sorted(os.listdir(path)):
            full = os.path.join(path, file)
            if kind == "values":
                for el in ET.parse(full).getroot().iter():
                    name = el.get("name")
                    if name is None or name.startswith("android:"):
                        continue
                    if el.tag == "item" and el.get("type"):
                        define(el.get("type"), name)
                    elif el.tag in VALUE_TAGS:
                        define(VALUE_TAGS[el.tag], name)
            else:
                define(kind, file.split(".")[0])
                if kind in ("layout", "menu", "xml", "drawable", "anim"):
                    layout_ids.update(re.findall(r"@\+id/(\w+)", open(full, encoding="utf-8", errors="ignore").read()))

values = os.path.join(out_dir, "values")
os.makedirs(values, exist_ok=True)
with open(os.path.join(values, "ids.xml"), "w", encoding="utf-8") as out:
    out.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for name in sorted(layout_ids):
        if ("id", name) in ids and ("id", name) not in defined:
            out.write('    <item type="id" name="%s"/>\n' % name)
            defined[("id", name)] = name
    out.write("</resources>\n")
with open(os.path.join(values, "public.xml"), "w", encoding="utf-8") as out:
    out.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for key, name in sorted(defined.items(), key=lambda item: ids.get(item[0], "")):
        if key in ids:
            out.write('    <public type="%s" name="%s" id="%s"/>\n' % (key[0], name, ids[key]))
    out.write("</resources>\n")

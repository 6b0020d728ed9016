#!/usr/bin/env python3
# Writes src/main/res/values/ids.xml and public.xml from R.java, so that aapt gives every
# shipped resource the id R.java holds. Run after adding or removing a resource.
import os, re, glob
root = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..')
res = os.path.join(root, 'src/main/res')
rsrc = open(os.path.join(root, 'src/main/java/com/fenvizo/pay/R.java'), encoding='utf-8').read()
R = {}
for m in re.finditer(r'public static final class (\w+) \{(.*?)\n\t\}', rsrc, re.S):
	if m.group(1) != 'styleable':
		R[m.group(1)] = {n: int(v, 0) for n, v in re.findall(r'int (\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+)', m.group(2))}
shipped = {t: set() for t in R}
for d in os.listdir(res):
	t = d.split('-')[0]
	if t != 'values' and t in shipped:
		shipped[t] |= {f.split('.')[0] for f in os.listdir(os.path.join(res, d))}
for f in glob.glob(os.path.join(res, 'values*/*.xml')):
	if f.endswith(('/public.xml', '/ids.xml')):
		continue
	s = open(f, encoding='utf-8').read()
	for tag, name in re.findall(r'<(string|color|dimen|style|attr)\s+name="([^"]+)"', s):
		shipped[tag].add(name.replace('.', '_'))
	for t, name in re.findall(r'<item\s+type="(\w+)"\s+name="([^"]+)"', s):
		shipped.setdefault(t, set()).add(name)
shipped['id'] = set(R['id'])
with open(os.path.join(res, 'values/ids.xml'), 'w', encoding='utf-8') as o:
	o.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
	for n in sorted(R['id']):
		o.write('\t<item type="id" name="%s" />\n' % n)
	o.write('</resources>\n')
styles = {}
for f in glob.glob(os.path.join(res, 'values*/*.xml')):
	for name in re.findall(r'<style\s+name="([^"]+)"', open(f, encoding='utf-8').read()):
		styles[name.replace('.', '_')] = name
with open(os.path.join(res, 'values/public.xml'), 'w', encoding='utf-8') as o:
	o.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
	for t in sorted(R):
		for n in sorted(shipped.get(t, ())):
			if n in R[t]:
				o.write('\t<public type="%s" name="%s" id="0x%08x" />\n' % (t, styles.get(n, n) if t == 'style' else n, R[t][n]))
			else:
				print('not in R (aapt numbers it): %s/%s' % (t, n))
	o.write('</resources>\n')

#!/usr/bin/env python3
"""Which files of src/main/java compile (with stubs/, R and the listed Kotlin files)?
Excludes failing files until javac passes. Everything runs in a private temp dir, so several
people can run it at once. Needs libs/ built (mvn -B install once); the class paths are cached in
/work/tools/cp.txt (the app's compile jars) and /work/tools/kotlinc.cp (the Kotlin compiler).

  fixpoint.py                 writes the exclusion list into app.xml (only the lead does this)
  fixpoint.py --check P [P..] writes nothing; prints, for files under the path prefixes P
                              (e.g. com/cn21/yj), which are left out and the errors that left them out
  --kt F.kt                   (with --check) also try these Kotlin files (paths under src/main/java)
  --add-kt F.kt [F.kt..]      adds Kotlin files to app.xml's list (do it once they compile with --check --kt)
"""
import os, re, subprocess, sys, glob, tempfile, fcntl
repo = os.environ.get('FIXPOINT_REPO', '/work/main')
os.chdir(repo)
args = sys.argv[1:]
check = '--check' in args
prefixes = []; extra_kt = []
mode = None
for a in args:
    if a == '--check': mode = 'p'; continue
    if a == '--kt': mode = 'k'; continue
    if mode == 'p': prefixes.append(a.strip('/'))
    elif mode == 'k': extra_kt.append(a if a.startswith('src/') else 'src/main/java/' + a)
if '--add-kt' in args:
    with open('/tmp/app-xml.lock', 'w') as lk:
        fcntl.flock(lk, fcntl.LOCK_EX)
        pom = open('app.xml').read()
        for k in args[args.index('--add-kt') + 1:]:
            k = k if k.startswith('src/') else 'src/main/java/' + k
            if '<sourceDir>%s</sourceDir>' % k not in pom:
                pom = pom.replace('<!--KOTLIN-->', '<!--KOTLIN-->\n                <sourceDir>%s</sourceDir>' % k)
        open('app.xml.tmp', 'w').write(pom); os.replace('app.xml.tmp', 'app.xml')
    print('added'); sys.exit(0)
if not os.path.exists('/work/tools/cp.txt'):
    os.makedirs('/work/tools', exist_ok=True)
    subprocess.run(['mvn', '-B', '-q', '-f', 'app.xml', 'dependency:build-classpath', '-Dmdep.outputFile=/tmp/cp-all.txt'], check=True)
    jars = open('/tmp/cp-all.txt').read().strip().split(':')
    jars = jars[:[k for k, x in enumerate(jars) if '/junit/junit/' in x][0]]
    open('/work/tools/cp.txt', 'w').write(':'.join(jars))
    m2 = os.path.expanduser('~/.m2/repository/org/jetbrains')
    kc = [m2 + '/kotlin/kotlin-compiler/1.9.24/kotlin-compiler-1.9.24.jar'] + [x for x in jars if 'kotlin-stdlib' in x or 'annotations-13' in x]
    kc += glob.glob(m2 + '/kotlin/kotlin-script-runtime/1.9.24/*.jar') + glob.glob(m2 + '/kotlin/kotlin-reflect/*/*.jar')[:1] + glob.glob(m2 + '/intellij/deps/trove4j/*/*.jar')[:1]
    open('/work/tools/kotlinc.cp', 'w').write(':'.join(kc))
cp = open('/work/tools/cp.txt').read().strip()
src = 'src/main/java'
tmp = tempfile.mkdtemp(prefix='fixpoint-')
# R: aapt into the private dir
r = subprocess.run(['bash', 'tools/aapt.sh', repo, '/work/main/libs/target/aars', tmp], capture_output=True, text=True)
if r.returncode:
    print('aapt failed:\n' + r.stdout + r.stderr); sys.exit(1)
allj = sorted(glob.glob(src + '/**/*.java', recursive=True))
import fnmatch
static = re.findall(r'<exclude>([^<]+)</exclude>', open('app.xml').read().split('<!--EXCLUDES-->')[0])
allj = [f for f in allj if not any(fnmatch.fnmatch(f[len(src) + 1:], x.replace('**', '*')) for x in static)]
stubs = sorted(glob.glob('stubs/**/*.java', recursive=True))
rj = sorted(glob.glob(tmp + '/generated-sources/r/**/*.java', recursive=True))
pom = open('app.xml').read()
kts = re.findall(r'<sourceDir>(src/main/java/[^<]+\.kt)</sourceDir>', pom) + extra_kt
ktout = tmp + '/kotlin-classes'
if kts:
    kcp = open('/work/tools/kotlinc.cp').read().strip()
    r = subprocess.run(['java', '-Xmx3g', '-cp', kcp, 'org.jetbrains.kotlin.cli.jvm.K2JVMCompiler', '-no-stdlib', '-no-reflect',
                        '-jvm-target', '1.8', '-nowarn', '-d', ktout, '-cp', cp + ':' + ':'.join(['stubs', tmp + '/generated-sources/r']),
                        '-Xjava-source-roots=' + ','.join([src, 'stubs', tmp + '/generated-sources/r'])] + kts,
                       capture_output=True, text=True)
    if r.returncode:
        print('Kotlin failed:\n' + '\n'.join(l for l in (r.stdout + r.stderr).splitlines() if 'error' in l)[:8000]); sys.exit(1)
excl = set(); why = {}
out = tmp + '/classes'
it = 0
while True:
    it += 1
    files = [f for f in allj if f not in excl] + [f for f in stubs if f not in excl] + rj
    open(tmp + '/files.txt', 'w').write('\n'.join(files))
    subprocess.run(['rm', '-rf', out]); os.makedirs(out)
    r = subprocess.run(['javac', '-J-Xmx4g', '-nowarn', '-encoding', 'UTF-8', '-source', '8', '-target', '8', '-Xmaxerrs', '1000000',
                        '-implicit:none', '-proc:none', '-d', out, '-cp', cp + (':' + ktout if kts else ''), '@' + tmp + '/files.txt'],
                       capture_output=True, text=True)
    bad = set(); cur = None
    for line in r.stderr.splitlines():
        m = re.match(r'^(\S+\.java):\d+: error:', line)
        if m:
            cur = os.path.normpath(m.group(1)); bad.add(cur); why.setdefault(cur, [])
            if len(why[cur]) < 12: why[cur].append(line)
        elif cur and len(why[cur]) < 12 and line.strip().startswith(('symbol', 'location')):
            why[cur].append('    ' + line.strip())
    print('round %d: %d files, %d failing' % (it, len(files), len(bad)), file=sys.stderr, flush=True)
    if r.returncode == 0: break
    if not bad:
        print(r.stderr[:5000]); sys.exit(1)
    excl |= bad
bad_stubs = sorted(f for f in excl if f.startswith('stubs/'))
if check:
    for f in sorted(excl):
        rel = f[len(src) + 1:] if f.startswith(src) else f
        if f.startswith('stubs/') or any(rel.startswith(p) for p in prefixes):
            print('LEFT OUT ' + f)
            for l in why.get(f, []): print('   ' + l)
    inc = [f for f in allj if f not in excl and any(f[len(src) + 1:].startswith(p) for p in prefixes)]
    tot = [f for f in allj if any(f[len(src) + 1:].startswith(p) for p in prefixes)]
    print('under %s: %d of %d files compile' % (' '.join(prefixes), len(inc), len(tot)))
    sys.exit(0)
if bad_stubs:
    print('stubs that fail, left out too:'); [print(' ', f, *why[f], sep='\n   ') for f in bad_stubs]
lines = '\n'.join('            <exclude>%s</exclude>' % (f[len(src) + 1:] if f.startswith(src) else f[len('stubs/'):]) for f in sorted(excl))
with open('/tmp/app-xml.lock', 'w') as lk:
    fcntl.flock(lk, fcntl.LOCK_EX)
    pom = open('app.xml').read()
    pom = re.sub(r'(<!--EXCLUDES-->).*?(\n\s*</excludes>)', lambda m: m.group(1) + '\n' + lines + m.group(2), pom, flags=re.S)
    open('app.xml.tmp', 'w').write(pom); os.replace('app.xml.tmp', 'app.xml')
print('excluded %d of %d' % (len(excl), len(allj)))
subprocess.run(['rm', '-rf', tmp])

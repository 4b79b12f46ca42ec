#!/usr/bin/env python3
"""Recomputes not-compiling.txt: compiles (mvn -o compile), puts each file with an error on the list, and
repeats until the build passes. A file added since the first commit is listed too while it fails (it needs listed
first-commit classes); the script names such files, and they are to come in with what they need. Run from the
project's root.

    python3 scripts/update-not-compiling.py [--reset]    (--reset: start from an empty list)
"""
import os, re, shutil, subprocess, sys

root = os.getcwd()
lst = 'not-compiling.txt'
src = root + '/target/app-src/'
if '--reset' in sys.argv:
    open(lst, 'w').close()
first_commit = subprocess.run(['git', 'rev-list', '--max-parents=0', 'HEAD'], capture_output=True, text=True).stdout.split()[-1]
# first-commit paths, with the product-named folder as it stands since it was moved
first = {re.sub(r'^com/evsanor/(?!android/)[^/]+/android/', 'com/evsanor/android/', p[len('src/main/java/'):])
         for p in subprocess.run(['git', 'ls-tree', '-r', '--name-only', first_commit, 'src/main/java'],
                                 capture_output=True, text=True).stdout.split()}
error = re.compile(r'^\[ERROR\] (?:file://)?' + re.escape(src) + r'([^:\s]+\.(?:kt|java))')
for round_no in range(50):
    # classes of files now listed must not linger from an earlier build
    shutil.rmtree(root + '/target/classes', ignore_errors=True)
    run = subprocess.run(['mvn', '-B', '-o', 'compile'], capture_output=True, text=True,
                         env=dict(os.environ, MAVEN_OPTS=os.environ.get('MAVEN_OPTS', '-Xmx4g')))
    log = run.stdout + run.stderr
    open(root + '/target/update-not-compiling.log', 'w').write(log)
    failing = {m.group(1) for m in map(error.match, log.splitlines()) if m}
    listed = {line.strip() for line in open(lst) if line.strip()}
    print(f'round {round_no}: build rc={run.returncode}, {len(failing - listed)} more failing, {len(listed)} listed', flush=True)
    if run.returncode == 0:
        break
    added = failing - first
    if added:
        print('added files waiting for listed ones: ' + ', '.join(sorted(added)), flush=True)
    if not failing - listed:
        sys.exit('the build fails with no file to list; see target/update-not-compiling.log')
    open(lst, 'w').write(''.join(p + '\n' for p in sorted(listed | failing)))

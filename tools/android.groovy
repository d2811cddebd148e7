// Android build steps for plain Maven, run by gmavenplus in the initialize phase.
//  1. Resolves the Android libraries named in the pom's android.deps / android.testDeps the way
//     Gradle would (type from each POM's packaging, highest version wins, BOMs pinned), unpacks
//     each AAR and adds its classes.jar to the project's resolved artifacts, so kapt, kotlinc,
//     javac and surefire all see it.
//  2. Links the app's res, the libraries' res and the assets with Debian's aapt into a resource
//     apk, keeping the ids of the committed R.java (values/public.xml is generated from it).
//  3. Writes each library's R class with the final ids, and Robolectric's test_config.properties.
import org.apache.maven.artifact.DefaultArtifact as MavenArtifact
import org.apache.maven.artifact.handler.DefaultArtifactHandler
import org.eclipse.aether.artifact.DefaultArtifact
import org.eclipse.aether.resolution.ArtifactDescriptorRequest
import org.eclipse.aether.resolution.ArtifactRequest
import org.apache.maven.artifact.versioning.ComparableVersion
import groovy.xml.XmlSlurper
import java.util.zip.ZipFile

def props = project.properties
def base = project.basedir
def target = new File(project.build.directory)
def system = session.container.lookup(org.eclipse.aether.RepositorySystem)
def repoSession = session.repositorySession
def repos = project.remoteProjectRepositories
def newer = { String a, String b -> new ComparableVersion(a) > new ComparableVersion(b) }

def coords = { String s -> s.split(/[\s,]+/).findAll { it } }
def plainVersion = { String v -> v ? v.replaceAll(/^[\[(]([^,\]]*).*$/, '$1') : v }
def descriptor = { String g, String a, String v ->
    system.readArtifactDescriptor(repoSession,
        new ArtifactDescriptorRequest(new DefaultArtifact(g, a, 'pom', v), repos, null))
}
def fetch = { String g, String a, String ext, String v ->
    system.resolveArtifact(repoSession,
        new ArtifactRequest(new DefaultArtifact(g, a, ext, v), repos, null)).artifact.file
}

// ---- 1. resolution ----
def pinned = [:]
coords(props['android.boms'] ?: '').each { c ->
    def (g, a, v) = c.split(':')
    descriptor(g, a, v).managedDependencies.each { d ->
        pinned["${d.artifact.groupId}:${d.artifact.artifactId}"] = d.artifact.version
    }
}
def skip = coords(props['android.exclude'] ?: '') as Set
def aligned = coords(props['android.align'] ?: '') as Set
def forced = coords(props['android.force'] ?: '').collectEntries { c -> def p = c.split(':'); [(p[0] + ':' + p[1]): p[2]] }
def resolveGraph = { List<String> roots ->
    def wanted = [:] + pinned
    roots.each { c -> def p = c.split(':'); if (p.size() > 2) wanted[p[0] + ':' + p[1]] = p[2] }
    while (true) {
        def seen = new LinkedHashSet<String>()
        def queue = new ArrayDeque<String>(roots.collect { it.split(':')[0..1].join(':') })
        def raised = false
        while (queue) {
            def ga = queue.poll()
            if (!seen.add(ga)) continue
            def (g, a) = ga.split(':')
            descriptor(g, a, wanted[ga]).dependencies.findAll {
                !it.optional && it.scope in ['compile', 'runtime', '']
            }.each { d ->
                def dga = "${d.artifact.groupId}:${d.artifact.artifactId}".toString()
                if (dga in skip) return
                def v = forced[dga] ?: plainVersion(d.artifact.version)
                if (!wanted[dga] || newer(v, wanted[dga])) { wanted[dga] = v; if (dga in seen) raised = true }
                queue.add(dga)
            }
        }
        // Libraries released together (Gradle aligns them through module metadata) share the
        // highest version seen in their group.
        seen.groupBy { it.split(':')[0] }.findAll { it.key in aligned }.each { group, members ->
            def top = members.collect { wanted[it] }.max { new ComparableVersion(it) }
            members.each { if (wanted[it] != top) { wanted[it] = top; raised = true } }
        }
        if (!raised) return seen.collectEntries { [(it): wanted[it]] }
    }
}

def handler = new DefaultArtifactHandler('jar')
handler.addedToClasspath = true
def resolved = new LinkedHashSet(project.resolvedArtifacts ?: [])
def byGa = resolved.collectEntries { ["${it.groupId}:${it.artifactId}".toString(), it] }
def aars = []
def inject = { String ga, String v, String scope, File file, String classifier ->
    def (g, a) = ga.split(':')
    def old = byGa[ga + (classifier ?: '')]
    if (old != null) {
        // The main class path is this graph's; a test-only artifact gives way to it, and an AAR
        // that Maven left off the class path gives way to its classes.jar.
        if (old.type == 'jar' && !(scope == 'compile' && old.scope == 'test') && !newer(v, old.version)) return
        resolved.remove(old)
    }
    def art = new MavenArtifact(g, a, v, scope, 'jar', classifier, handler)
    art.file = file
    resolved.add(art)
    byGa[ga + (classifier ?: '')] = art
}
def unpacked = new File(target, 'aars')
def mainRoots = coords(props['android.deps'] ?: '')
def mainGraph = resolveGraph(mainRoots)
resolveGraph(mainRoots + coords(props['android.testDeps'] ?: '')).each { ga, v ->
    def scope = mainGraph.containsKey(ga) ? 'compile' : 'test'
    def (g, a) = ga.split(':')
    def pom = new XmlSlurper().parse(fetch(g, a, 'pom', v))
    def packaging = pom.packaging.text() ?: 'jar'
    if (packaging == 'pom') return
    if (packaging != 'aar') {
        inject(ga, v, scope, fetch(g, a, 'jar', v), null)
        return
    }
    def dir = new File(unpacked, "$g-$a-$v")
    if (!new File(dir, 'AndroidManifest.xml').exists()) {
        def zip = new ZipFile(fetch(g, a, 'aar', v))
        zip.entries().each { e ->
            def out = new File(dir, e.name)
            if (e.directory) { out.mkdirs(); return }
            out.parentFile.mkdirs()
            out.bytes = zip.getInputStream(e).bytes
        }
        zip.close()
    }
    def jar = new File(dir, 'classes.jar')
    if (jar.exists()) inject(ga, v, scope, jar, null)
    new File(dir, 'libs').listFiles()?.eachWithIndex { lib, i -> inject(ga, v, scope, lib, "lib$i") }
    aars << dir
}
if (session.userProperties['android.debug']) resolved.each { println "${it.id} ${it.scope} ${it.file}" }
project.resolvedArtifacts = resolved

// ---- 2. resources ----
def rJava = new File(base, 'src/main/java/com/norlaza/qrscanner/R.java').text
def publicXml = new StringBuilder('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
def type = null
rJava.eachLine { line ->
    def cls = line =~ /static final class (\w+)/
    if (cls) type = cls[0][1]
    def field = line =~ /public static int (\w+) = (\d+);/
    if (field) {
        def name = type == 'style' ? field[0][1].replace('_', '.') : field[0][1]
        publicXml << "  <public type=\"$type\" name=\"$name\" id=\"0x${Integer.toHexString(field[0][2] as int)}\"/>\n"
    }
}
publicXml << '</resources>\n'
def genRes = new File(target, 'generated-res/public/values')
genRes.mkdirs()
new File(genRes, 'public.xml').text = publicXml.toString()

// aapt (v1) reads the API 29 framework: drop what it lacks, and spell ids in values its way.
def libRes = new File(target, 'generated-res/libs')
def resDirs = []
aars.each { dir ->
    def res = new File(dir, 'res')
    if (!res.directory || !res.listFiles()) return
    def copy = new File(libRes, dir.name)
    if (!copy.exists()) {
        res.eachFileRecurse { f ->
            if (f.directory) return
            def out = new File(copy, f.path.substring(res.path.length()))
            out.parentFile.mkdirs()
            if (f.name.endsWith('.xml')) {
                def text = f.text
                    .replaceAll(/\s*android:lStar="[^"]*"/, '')
                    .replaceAll(/<attr name="android:lStar"\s*\/>/, '')
                if (f.parentFile.name.startsWith('values')) {
                    text = text.replaceAll(/<id name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')
                }
                out.text = text
            } else {
                out.bytes = f.bytes
            }
        }
    }
    resDirs << copy
}
def manifest = new File(base, 'src/main/AndroidManifest.xml')
def apk = new File(target, 'resources.ap_')
def cmd = ['aapt', 'package', '-f', '--auto-add-overlay', '--no-version-vectors',
           '--min-sdk-version', props['android.minSdk'], '--target-sdk-version', props['android.targetSdk'],
           '-M', manifest.path, '-I', props['android.frameworkRes'], '-F', apk.path,
           '--output-text-symbols', target.path, '-J', new File(target, 'aapt-r').with { mkdirs(); path },
           '-S', new File(base, 'src/main/res').path, '-S', genRes.parentFile.path]
resDirs.each { cmd += ['-S', it.path] }
def assets = new File(base, 'src/main/assets')
if (assets.directory) cmd += ['-A', assets.path]
def proc = cmd.execute()
def err = new StringBuilder()
proc.waitForProcessOutput(new StringBuilder(), err)
if (proc.exitValue() != 0) throw new IllegalStateException("aapt failed:\n$err")

// ---- 3. library R classes and Robolectric's config ----
def finalIds = [:]
new File(target, 'R.txt').eachLine { line ->
    def m = line =~ /^(int(?:\[\])?) (\w+) (\w+) (.*)$/
    if (m) finalIds["${m[0][2]} ${m[0][3]}"] = [m[0][1], m[0][4]]
}
def rSources = new File(target, 'generated-sources/android-r')
aars.each { dir ->
    def rTxt = new File(dir, 'R.txt')
    if (!rTxt.exists() || rTxt.length() == 0) return
    def pkg = new XmlSlurper().parse(new File(dir, 'AndroidManifest.xml')).@package.text()
    def types = new TreeMap<String, List<String>>()
    rTxt.eachLine { line ->
        def m = line =~ /^int(?:\[\])? (\w+) (\w+) /
        if (!m) return
        def entry = finalIds["${m[0][1]} ${m[0][2]}"]
        if (entry == null) return
        def value = entry[0] == 'int[]' ? "new int[] ${entry[1]}" : entry[1]
        types.computeIfAbsent(m[0][1]) { [] } << "    public static ${entry[0]} ${m[0][2]} = $value;"
    }
    def src = new StringBuilder("package $pkg;\n\npublic final class R {\n")
    types.each { t, fields -> src << "  public static final class $t {\n${fields.join('\n')}\n  }\n" }
    src << '}\n'
    def out = new File(rSources, pkg.replace('.', '/') + '/R.java')
    out.parentFile.mkdirs()
    out.text = src.toString()
}
project.addCompileSourceRoot(rSources.path)
def testConfig = new File(project.build.testOutputDirectory, 'com/android/tools/test_config.properties')
testConfig.parentFile.mkdirs()
testConfig.text = """android_merged_manifest=${manifest.path}
android_resource_apk=${apk.path}
android_custom_package=com.norlaza.qrscanner
"""

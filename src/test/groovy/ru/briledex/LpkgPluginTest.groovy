/*
 * Runs the installed gradle on small projects written to a temporary folder, with the compiled
 * plugin on their buildscript classpath. Two runs are shared by the tests below.
 */
package ru.briledex

import java.util.zip.ZipFile

import org.junit.BeforeClass
import org.junit.Test

class LpkgPluginTest {

    /**
     * Project folders built once in runGradle and then only read by the tests; packed takes its
     * settings from command-line properties, gathered from the extension block.
     */
    static File packed, gathered
    static String gatheredOutput

    /**
     * Writes each map entry as a file under a new temp folder. The given build.gradle text goes
     * after a header that puts target/classes on the buildscript classpath and applies the plugin.
     * The properties file and sub/build/libs/app.jar are added to every project, replacing any
     * entry with the same path. The caller's map is changed in place.
     */
    static File project(Map<String, String> files) {
        File dir = File.createTempDir()
        files.put('build.gradle', "buildscript { dependencies { classpath files('" +
                new File('target/classes').absolutePath + "') } }\napply plugin: ru.briledex.LpkgPlugin\n" +
                (files['build.gradle'] ?: ''))
        files.put('liferay-marketplace.properties', 'title=Old\nversion=0.1\nauthor=me\n')
        files.put('sub/build/libs/app.jar', 'app')
        files.each { path, text ->
            File file = new File(dir, path)
            file.parentFile.mkdirs()
            file.text = text
        }
        dir
    }

    static String gradle(File dir, String... args) {
        // Stderr is merged into stdout, so the returned text holds warnings as well.
        Process process = new ProcessBuilder(['gradle', '--offline'] + args.toList())
                .directory(dir).redirectErrorStream(true).start()
        // The whole output is read before waitFor, so a full pipe buffer cannot leave the child
        // blocked.
        String output = process.inputStream.text
        assert process.waitFor() == 0: output
        output
    }

    @BeforeClass
    static void runGradle() {
        // Builds a minimal POM for artifact a, with d as the raw dependency XML.
        def pom = { a, d -> "<project><modelVersion>4.0.0</modelVersion><groupId>org.x</groupId>" +
                "<artifactId>$a</artifactId><version>1.2</version><dependencies>$d</dependencies></project>" }
        // foo declares bar as a dependency in the local 'repo' folder, so bar is a transitive
        // dependency and lib is a project dependency.
        packed = project([
                'build.gradle': "repositories { maven { url 'repo' } }\nconfigurations { lpkg }\n" +
                        "lpkgPluginProperties { lpkgFolder = 'pk' }\n" +
                        "dependencies { lpkg 'org.x:foo:1.2'; lpkg project(':lib') }\n",
                'settings.gradle': "include 'lib'",
                'lib/build.gradle': "apply plugin: 'java'",
                'lib/build/libs/lib.jar': 'lib',
                'repo/org/x/foo/1.2/foo-1.2.jar': 'foo',
                'repo/org/x/foo/1.2/foo-1.2.pom': pom('foo', '<dependency><groupId>org.x</groupId>' +
                        '<artifactId>bar</artifactId><version>1.2</version></dependency>'),
                'repo/org/x/bar/1.2/bar-1.2.jar': 'bar',
                'repo/org/x/bar/1.2/bar-1.2.pom': pom('bar', '')])
        gradle(packed, 'LPKG', 'initLPKG', '-Plpkg.package.destinationFolder=out', '-Plpkg.package.title=Pack',
                '-Plpkg.package.currentVersion=2.0')
        // Has no lpkg configuration, and spreads archives over several build/libs folders. It also
        // adds a non-archive file, an excluded name and a stale file already in bundles/lpkg.
        gathered = project([
                'build.gradle': "apply plugin: 'base'\nlpkgPluginProperties { title = 'Ext'; currentVersion = '3.0'; " +
                        "excludedArtifacts = ['skip']; destinationFolder = 'out' }\n",
                'sub/build/libs/web.war': 'web',
                'sub/build/libs/notes.txt': 'notes',
                'sub/build/libs/skip-me.jar': 'skip',
                'other/build/libs/lib.jar': 'lib',
                'bundles/build/libs/bundled.jar': 'bundled',
                'gradle/wrapper/build/libs/wrapped.jar': 'wrapped',
                'bundles/lpkg/stale.jar': 'stale'])
        // Output is kept for the missing-configuration warning check.
        gatheredOutput = gradle(gathered, 'initLPKG', 'LPKG')
    }

    @Test
    void lpkgPacksTheFolderIntoTitledArchiveAtDestination() {
        ZipFile zip = new ZipFile(new File(packed, 'out/Pack.lpkg'))
        // The archive name comes from the title, so 'Pack' gives Pack.lpkg under 'out'.
        assert zip.entries()*.name.sort() ==
                ['app.jar', 'foo-1.2.jar', 'lib.jar', 'liferay-marketplace.properties']
        assert zip.getInputStream(zip.getEntry('liferay-marketplace.properties')).text ==
                'title=Pack\nversion=2.0\nauthor=me\n'
        assert new File(gathered, 'out/Ext.lpkg').exists()
    }

    @Test
    void initLpkgGathersArchivesFlatAfterEmptyingTheFolder() {
        // This expects skip-me.jar, notes.txt, the bundles and gradle/wrapper archives and
        // stale.jar to be absent.
        assert new File(gathered, 'bundles/lpkg').list().sort() ==
                ['app.jar', 'lib.jar', 'liferay-marketplace.properties', 'web.war']
    }

    @Test
    void copyPropsTakesExtensionValuesByDefault() {
        // Title and version are replaced, while the author line is carried over unchanged.
        assert new File(gathered, 'bundles/lpkg/liferay-marketplace.properties').text ==
                'title=Ext\nversion=3.0\nauthor=me\n'
    }

    @Test
    void includeDependenciesCopiesDirectDependenciesOnly() {
        assert new File(packed, 'pk').list().contains('foo-1.2.jar')
        // bar is reached only through foo's POM, so it must not be copied.
        assert !new File(packed, 'pk/bar-1.2.jar').exists()
    }

    @Test
    void includeDependenciesWarnsWithoutLpkgConfiguration() {
        assert gatheredOutput.contains('Configuration with name "lpkg" not found')
    }
}

/*
 * Zip task that packs the lpkg folder into "<title>.lpkg" in a destination folder, both taken from
 * LpkgPluginUtil when the task is constructed.
 */
package ru.briledex.tasks

import org.gradle.api.tasks.bundling.Zip

import ru.briledex.LpkgPluginExtension
import ru.briledex.util.LpkgPluginUtil

class LpkgTask extends Zip {
    LpkgTask() {
        def ext = project.extensions.findByName('lpkgPluginProperties') as LpkgPluginExtension
        from ext.lpkgFolder
        def (String packageCurrentVersion, String packageTitle) = LpkgPluginUtil.getVersionAndTitle(project, ext)
        def destination = LpkgPluginUtil.getDestinationFolder(project, ext)
        archiveName = packageTitle + '.lpkg'
        destinationDir project.file(destination)

    }
}

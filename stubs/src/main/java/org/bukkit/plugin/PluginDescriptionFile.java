/* Stand-in for the Bukkit API (not the real one), with only the members this project calls. */
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/** What a plug-in's plugin.yml says of it. */
public class PluginDescriptionFile {
    private final String name, version, main;

    public PluginDescriptionFile(InputStream pluginYml) {
        Map<String, Object> yml = new Yaml().load(pluginYml);
        name = String.valueOf(yml.get("name"));
        version = String.valueOf(yml.get("version"));
        main = String.valueOf(yml.get("main"));
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public String getMain() {
        return main;
    }
}

// Stand-in for Forge's ModConfig: one registered spec and its TOML file, loaded and corrected as Forge's config tracker does (not the real class).
package net.minecraftforge.fml.config;

import java.nio.file.Files;
import java.nio.file.Path;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;

import net.minecraftforge.common.ForgeConfigSpec;

public class ModConfig {
    public enum Type { COMMON, CLIENT, SERVER }

    private final Type type;
    private final ForgeConfigSpec spec;
    private final String modId;
    private final String fileName;
    private CommentedFileConfig file;

    public ModConfig(Type type, ForgeConfigSpec spec, String modId, String fileName) {
        this.type = type;
        this.spec = spec;
        this.modId = modId;
        this.fileName = fileName;
    }

    public Type getType() {
        return type;
    }

    public ForgeConfigSpec getSpec() {
        return spec;
    }

    public String getModId() {
        return modId;
    }

    public String getFileName() {
        return fileName;
    }

    public Path getFullPath() {
        return file == null ? null : file.getNioPath();
    }

    /**
     * Reads the file under the config directory (writing the defaults when it is missing), corrects
     * invalid or missing values to their defaults, saves the corrected file and hands it to the spec.
     */
    public void load(Path configDir) throws java.io.IOException {
        Path path = configDir.resolve(fileName);
        Files.createDirectories(path.getParent());
        if (file != null) file.close();
        // Unlike Forge, the file is not watched, so later edits on disk fire no reload.
        file = CommentedFileConfig.builder(path, TomlFormat.instance()).sync().preserveInsertionOrder().build();
        file.load();
        if (spec.correct(file) > 0 || !Files.exists(path)) file.save();
        spec.setConfig(file);
    }
}

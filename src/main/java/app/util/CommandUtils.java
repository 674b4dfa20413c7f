package app.util;

import android.content.Context;

import app.agent.command.PolicyCommand;
import app.command.sync.CommandRecord;
import app.util2.Logger2;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The command files: each fetched command is kept as JSON in the commands folder until it has
 * run, so commands that a crash interrupted run on the next sync.
 */
public final class CommandUtils {
    public static final String TAG = "CommandUtils";
    public static final String COMMANDS_DIR = "commands";
    public static final Pattern PROFILE_ID = Pattern.compile("<wap-provisioningdoc[^>]*\\sid=\"([^\"]*)\"");

    private CommandUtils() {
    }

    public static File getCommandsDir(Context context) {
        File dir = new File(context.getFilesDir(), COMMANDS_DIR);
        if (!dir.exists() && !dir.mkdirs()) {
            Logger2.error(TAG, "cannot create " + dir);
        }
        return dir;
    }

    /**
     * Writes the command to a new file and records the file's path in the command.
     */
    public static boolean saveCommand(Context context, PolicyCommand command) {
        File file = new File(getCommandsDir(context), UUID.randomUUID().toString() + ".json");
        command.filePath = file.getAbsolutePath();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new Gson().toJson(command).getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            Logger2.error(TAG, "cannot save command " + command.type, e);
            command.filePath = null;
            return false;
        }
    }

    /**
     * The kept commands for the given target, oldest first.
     */
    public static List<CommandRecord> readCommands(Context context, int target) {
        List<CommandRecord> commands = new ArrayList<>();
        File[] files = getCommandsDir(context).listFiles();
        if (files == null) {
            return commands;
        }
        java.util.Arrays.sort(files, (a, b) -> Long.compare(a.lastModified(), b.lastModified()));
        Gson gson = new Gson();
        for (File file : files) {
            try (FileInputStream in = new FileInputStream(file)) {
                byte[] bytes = new byte[(int) file.length()];
                int read = 0;
                while (read < bytes.length) {
                    int n = in.read(bytes, read, bytes.length - read);
                    if (n < 0) {
                        break;
                    }
                    read += n;
                }
                PolicyCommand command = gson.fromJson(new String(bytes, 0, read, StandardCharsets.UTF_8), PolicyCommand.class);
                if (command != null && command.type != null && command.target == target) {
                    command.filePath = file.getAbsolutePath();
                    commands.add(command);
                }
            } catch (IOException | RuntimeException e) {
                Logger2.error(TAG, "dropping unreadable command file " + file.getName(), e);
                file.delete();
            }
        }
        return commands;
    }

    public static boolean removeCommand(Context context, PolicyCommand command) {
        if (command.filePath == null) {
            return false;
        }
        return new File(command.filePath).delete();
    }

    public static void deleteAllCommandFiles(Context context) {
        File[] files = getCommandsDir(context).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            file.delete();
        }
    }

    /**
     * The id of the provisioning document that an install or remove profile command carries, or
     * null.
     */
    public static String getProfileUid(PolicyCommand command) {
        if (command.response == null) {
            return null;
        }
        Matcher matcher = PROFILE_ID.matcher(command.response);
        return matcher.find() ? matcher.group(1) : null;
    }
}

/*
 * Builds the ordered list of cleanup commands for the async phase of a logout. For each account
 * being logged out, it queues profile deletion, user-data clearing, cache removal and pending-sync
 * deletion, plus an image-loader cache clear when a loader exists. It then queues either the
 * parent's logout command for the active context or a profile init command for each other account.
 * When the data manager has no current profile left, it also queues log cleaning in the root
 * directory and deletion of the preview directory.
 */
package ru.pelraro.logic.content.impl;

import android.app.Application;

import java.io.File;
import java.util.Collections;
import java.util.List;

import ru.pelraro.data.cmd.database.ClearUserProfileDataCommand;
import ru.pelraro.data.cmd.database.DeleteProfileCommand;
import ru.pelraro.data.cmd.database.RemoveAccountDataFromCacheCommand;
import ru.pelraro.data.cmd.database.sync.DeleteAllPendingSyncActionDbCmd;
import ru.pelraro.data.cmd.fs.CleanLogCommand;
import ru.pelraro.data.cmd.fs.DeleteFilesCommand;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.imageloader.ImageLoader;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.util.DirectoryRepository;
import ru.pelraro.utils.Locator;

class LogoutCleanupGroup extends CommandGroup {
   final LogoutArbiterListener parent;

   LogoutCleanupGroup(LogoutArbiterListener parent) {
      this.parent = parent;
      Application applicationContext = parent.outer.getApplicationContext();

      // Commands for each account are added together in one fixed order.
      for (MailboxContext context : (List<MailboxContext>) this.parent.accountsToLogout) {
         MailboxProfile profile = context.getProfile();
         this.addCommand(new DeleteProfileCommand(applicationContext, profile));
         this.addCommand(new ClearUserProfileDataCommand(applicationContext, profile.getLogin()));
         this.addCommand(new RemoveAccountDataFromCacheCommand(parent.outer.getDoubledObjectCache(), profile.getLogin()));
         this.addCommand(new DeleteAllPendingSyncActionDbCmd(applicationContext, profile.getLogin()));
         // Looked up for each login; when no loader exists, no cache command is added.
         ImageLoader loader = Locator.from(applicationContext).locate(ImageLoaderRepository.class).getImageLoader(profile.getLogin());
         if (loader != null) {
            this.addCommand(loader.createClearCacheCommand(applicationContext));
         }

         // Identity comparison: only the parent's own context gets the logout command, and that
         // command is skipped if null. Other accounts get a profile init command instead.
         if (context == this.parent.mailboxContext) {
            if (this.parent.logoutCommand != null) {
               this.addCommand(this.parent.logoutCommand);
            }
         } else {
            this.addCommand(this.parent.outer.createProfileInitCommand(profile));
         }
      }

      // Nothing is logged in any more: clean up logs and shared files
      if (this.parent.outer.getMailboxContext().getProfile() == null) {
         // Checked when the group is constructed, not when its commands run.
         DirectoryRepository repository = DirectoryRepository.from(this.parent.outer.getApplicationContext());
         File rootDir = repository.getRootDir();
         this.addCommand(new CleanLogCommand(rootDir));
         this.addCommand(new DeleteFilesCommand(Collections.singletonList(repository.getPreviewDir())));
      }

   }
}

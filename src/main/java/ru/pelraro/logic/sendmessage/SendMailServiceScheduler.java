/*
 * Job that asks SendMailService to process its queue, returning false to report that no work
 * continues on the job's behalf and that no reschedule is wanted on stop.
 */
package ru.pelraro.logic.sendmessage;

import android.app.job.JobParameters;
import android.app.job.JobService;

public class SendMailServiceScheduler extends JobService {

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        SendMailService.startSending(getApplicationContext());
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        return false;
    }
}

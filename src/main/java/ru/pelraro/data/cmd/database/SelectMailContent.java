/*
 * Loads one message's stored content for an account, reading a fixed set of light columns plus
 * only the requested body columns through HeavyDbEntityLoader, then refreshes the header's snippet
 * from the loaded content. ContentType ties each body kind to its column and setter, Params
 * carries the id, account and requested kinds, and getContentTypesToLoad turns that request into
 * the body list. When the command is built with ready content, execute skips the database and
 * returns it with count 1. Reuse is decided per command through SelectMailContentCacheController.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import androidx.annotation.NonNull;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.commons.collections4.list.UnmodifiableList;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.logic.cmd.SelectMailContentCacheController;
import ru.pelraro.mailbox.cmd.ReusePolicy;
import ru.pelraro.network.AccountAndIDParams;
import ru.pelraro.util.Limits;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "SelectMailContent", logLevel = Level.D)
public class SelectMailContent
		extends DatabaseCommandBase<SelectMailContent.Params, MailMessageContent, Integer> {

	private static final Log log = Log.getLog(SelectMailContent.class);

	/**
	 * Each constant names a body column and knows which setter on MailMessageContent receives its
	 * loaded text; EMPTY has an empty column name and a setter that does nothing, and it marks a
	 * request for no body at all.
	 */
	public enum ContentType implements HeavyDbEntityLoader.HeavyColumn<MailMessageContent> {
		HTML("let_body_html"),
		FORMATTED_HTML("formatted_html_body"),
		PLAIN_TEXT("let_body_plain"),
		AMP("amp_body"),
		EMPTY("");

		private String mColumnName;

		ContentType(String columnName) {
			mColumnName = columnName;
		}

		@Override
		public String getColumnName() {
			return mColumnName;
		}

		@Override
		public void setToContent(MailMessageContent content, String bodyHtml) {
			switch (this) {
			case HTML:
				content.setBodyHTML(bodyHtml);
				break;
			case FORMATTED_HTML:
				content.setFormattedBody(bodyHtml);
				break;
			case PLAIN_TEXT:
				content.setBodyPlain(bodyHtml);
				break;
			case AMP:
				content.setAmpBody(bodyHtml);
				break;
			case EMPTY:
				break;
			}
		}
	}

	public static class Params extends AccountAndIDParams<String> {

		private final List<ContentType> contentTypes;

		public Params(String id, String account, ContentType... contentTypes) {
			super(id, account);
			// The varargs array is copied into a new list and wrapped as unmodifiable, so later
			// writes to the caller's array don't change these params or their hash code; passing
			// no kinds gives an empty list, which later means load every body.
			this.contentTypes = new UnmodifiableList<>(new ArrayList<>(Arrays.asList(contentTypes)));
		}

		public List<ContentType> getContentTypes() {
			return contentTypes;
		}

		@Override
		public boolean equals(Object o) {
			if (this == o) return true;
			if (o == null || getClass() != o.getClass()) return false;
			if (!super.equals(o)) return false;

			Params params = (Params) o;

			// List equality is order-sensitive, so params asking for (HTML, PLAIN_TEXT) and
			// (PLAIN_TEXT, HTML) are not equal even with the same id and account.
			return contentTypes != null ? contentTypes.equals(params.contentTypes) : params.contentTypes == null;
		}

		@Override
		public int hashCode() {
			int result = super.hashCode();
			result = 31 * result + (contentTypes != null ? contentTypes.hashCode() : 0);
			return result;
		}
	}

	/**
	 * Preloaded content; when it is non-null, execute returns it directly and the database is
	 * never queried.
	 */
	private final MailMessageContent content;

	public SelectMailContent(Context context, Params params) {
		this(context, params, null);
	}

	public SelectMailContent(Context context, Params params, MailMessageContent content) {
		super(context, MailMessageContent.class, params);
		this.content = content;
	}

	/**
	 * Light columns handed to the loader next to the body columns from getContentTypesToLoad; a
	 * fresh list is built on every call.
	 */
	private List<String> getSelectColumns() {
		return new ArrayList<String>() {{
			add("id");
			add("_id");
			add("has_images");
			add("account");
			add("has_inline");
			add("attachlinks_duedate");
			add("from");
			add("to");
			add("is_flagged");
			add("is_forwarded");
			add("is_unreaded");
			add("is_replied");
			add("is_newsletter");
			add("next_id");
			add("prev_id");
			add("from_full");
			add("subject");
			add("reply_to");
			add("reply_all_to");
			add("reply_all_cc");
			add("copy");
			add("blind_copy");
			add("date_full");
			add("attachlinks_group_id");
			add("attachments");
			add("attachlinks");
			add("attach_cloud");
			add("attach_cloud_stock");
			add("attach_money");
			add("can_unsubscribe");
			add("meta");
			add("meta_categories");
			add("meta_taxi");
			add("trusted_url_name");
			add("dkim");
			add("smart_reply");
			add("smart_reply_stage");
			add("is_maybe_phishing");
			add("draft_type");
			add("reply_message_id");
			add("forward_message_id");
			add("transaction_category");
			add("is_bimi_msg");
			add("is_bimi_important_msg");
			add("is_official");
			add("is_official_newsletter");
			add("trusted_mail_sender");
			add("user_feedback_category");
			add("user_feedback_plate");
			add("is_relevant");
		}};
	}

	/**
	 * EMPTY anywhere in the request wins and yields no body columns; an empty request means all
	 * four bodies in the order formatted HTML, HTML, plain text, AMP; otherwise the request is
	 * used as given. For example (HTML, EMPTY) loads no body, while () loads four.
	 */
	private List<ContentType> getContentTypesToLoad() {
		List<ContentType> contentTypes = getParams().getContentTypes();
		if (contentTypes.contains(ContentType.EMPTY)) {
			return Collections.emptyList();
		} else if (contentTypes.isEmpty()) {
			return Arrays.asList(ContentType.FORMATTED_HTML, ContentType.HTML, ContentType.PLAIN_TEXT, ContentType.AMP);
		}
		return contentTypes;
	}

	/**
	 * Matches the row by message id and account. A null result gives count 0 and a found row count
	 * 1; a SQLException is caught, logged and put into the response instead of being thrown.
	 */
	private AsyncDbHandler.CommonResponse<MailMessageContent, Integer> loadContent(Dao<MailMessageContent, Integer> dao) {
		try {
			//Параметры запроса к БД
			Where<MailMessageContent, Integer> where = dao.queryBuilder().where();
			where.eq("_id", getParams().getId())
					.and()
					.eq("account", getParams().getAccount());

			//Запрос к БД
			log.d("start loading DB content");
			MailMessageContent result = new HeavyDbEntityLoader<>(dao,
					"mail_message_content",
					getContentTypesToLoad(),
					getSelectColumns(),
					where).load();
			if (result == null) {
				log.d("content is null");
				return new AsyncDbHandler.CommonResponse<>(0);
			} else {
				log.d("content is OK");
				return new AsyncDbHandler.CommonResponse<>(result, 1);
			}
		} catch (SQLException e) {
			log.e("Exception during loading content", e);
			return new AsyncDbHandler.CommonResponse<>(e);
		}
	}

	@Override
	@NonNull
	protected ReusePolicy getReusePolicy() {
		return new ReusePolicy.ByCommand(this, SelectMailContentCacheController.class);
	}

	@Override
	public AsyncDbHandler.CommonResponse<MailMessageContent, Integer> execute(Dao<MailMessageContent, Integer> dao)
			throws SQLException {
		if (content == null) {
			AsyncDbHandler.CommonResponse<MailMessageContent, Integer> response = loadContent(dao);

			//Обновляем сниппеты
			MailMessageContent messageContent = response.getItem();
			// Only found content updates the header snippets; on a miss the response is returned
			// unchanged.
			if (messageContent != null) {
				updateSnippets(messageContent);
			}

			return response;
		} else {
			//Когда  content != null, команда возвращается сразу
			return new AsyncDbHandler.CommonResponse<>(content, 1);
		}
	}

	/**
	 * Finds the header row with the same id and account and, if it exists, lets
	 * FromContentToHeaderSnippetConverter fill its snippet from the content, capped by the snippet
	 * limit from Limits for this context. A missing header is skipped without notice, and unlike
	 * in loadContent a SQLException here leaves execute.
	 */
	private void updateSnippets(MailMessageContent messageContent) throws SQLException {
		Dao<MailMessage, Integer> headerDao = getDao(MailMessage.class);
		MailMessage header = findMessage(headerDao);

		if (header != null) {
			new FromContentToHeaderSnippetConverter(headerDao, messageContent, Limits.from(getContext()).getSnippetLimit()).fillSnippet(header);
			log.d("content snippets updated");
		}
	}

	private MailMessage findMessage(Dao<MailMessage, Integer> headerDao) throws SQLException {
		return headerDao.queryBuilder().where()
				.eq("_id", getParams().getId())
				.and()
				.eq("account", getParams().getAccount())
				.queryForFirst();
	}
}

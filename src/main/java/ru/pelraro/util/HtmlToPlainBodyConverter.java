package ru.pelraro.util;

import android.text.TextUtils;

import github.ankushsachdeva.emojicon.StickersReplacer;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import org.jsoup.helper.StringUtil;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.nodes.TextNode;
import org.jsoup.select.NodeTraversor;
import org.jsoup.select.NodeVisitor;

/**
 * Преобразует HTML-тело письма в простой текст.
 */
public class HtmlToPlainBodyConverter {

    /**
     * StringUtil.inSorted does a binary search, so these arrays must be sorted before use.
     */
    private static final String[] newlineBeforeTags = {"p", "h1"};
    private static final String[] newlineAfterTags = {"br", "dd", "dt", "p", "h1", "div"};

    {
        // The instance initializer re-sorts the static arrays on every construction. Sorting
        // already sorted data changes nothing.
        Arrays.sort(newlineAfterTags);
        Arrays.sort(newlineBeforeTags);
    }

    private String convertElement(Element node, int smsSize) {
        FormattingVisitor formatter = new FormattingVisitor(smsSize);
        NodeTraversor.traverse(formatter, node); // walk the DOM, and call .head() and .tail() for each node
        return formatter.toString();
    }

    /**
     * @param document      - разбираемый документ
     * @param smsSize       - начальная ёмкость буфера результата в символах
     * @return              - Чистый текст...
     */
    public String convert(Document document, int smsSize) {
        // Turning off pretty printing keeps the markup from element.toString(), used for images,
        // on one line without added indentation.
        document.outputSettings().prettyPrint(false);
        return convertElement(document.body(), smsSize); //  html body
    }

    // the formatting rules, implemented in a depth-first DOM traverse
    private static class FormattingVisitor implements NodeVisitor {
        private StringBuilder builder;                               
        
        public FormattingVisitor(int smsSize) {
        	builder = new StringBuilder(smsSize);     	
        }

        final AtomicInteger quoteDepth = new AtomicInteger(0);

        /**
         * Text that starts a new line is prefixed with one '>' per quote level. For example, depth
         * 2 turns "hi" into ">>hi".
         */
        private void appendText(final String text, final int quoteDepth){
            // пустые строки не вставляем

            if(TextUtils.isEmpty(text)){
                return;
            }

            if (builder.length() > 0 && builder.charAt(builder.length() - 1) == '\n') {
                // outside of quotes this indent is skipped at the start of a line
                if(quoteDepth == 0 && text.equals("\n   ")){
                    return;
                }

                // a cell tab at the start of a line
                if(text.equals("\t")){
                    // skip
                    return;
                }
                StringBuilder appendText = new StringBuilder(text.length());
                char[] dest = new char[quoteDepth];
                String marker = new String(dest);

                marker = marker.replace("\0", ">");
                appendText.append(marker).append(text);
                builder.append(appendText.toString());
            } else {
                builder.append(text);
            }
            
        }

        /**
         * Whitespace-only text, including non-breaking spaces and carriage returns, counts as
         * blank. An empty string is blank too.
         */
        private boolean isBlank(String text){
            for (int i = 0; i < text.length(); i++) {
                if (text.charAt(i) != ' ' && text.charAt(i) != '\n' && text.charAt(i) != '\t' &&
                        text.charAt(i) != '\u00a0' && text.charAt(i) != '\r') {
                    return false;
                }
            }
            return true;
        }

        private String stripLeadingNewlines(String text){
            // The list marker starts with a newline that must survive, so it is returned
            // untouched.
            if(text.equals("\n*  ")){
                // list item marker, keep as is
                return text;
            }
            int startIndex;
            for (startIndex = 0; startIndex < text.length(); startIndex++) {
                if((text.charAt(startIndex) == '\n' || text.charAt(startIndex) == '\t')){

                }else{
                    break;
                }
            }
            if(startIndex == 0){
                return text;
            }
            return text.substring(startIndex, text.length());
        }

        void appendImage(Node element){
            // картинку вставляем разметкой, только если у неё есть атрибут StickersReplacer.i()
            if(!TextUtils.isEmpty(element.attr(StickersReplacer.i()))){
                appendText(element.toString(), quoteDepth.get());
            }
        }

        // hit when the node is first seen
        @Override
        public void head(Node node, int depth) {
            String name = node.nodeName();
            int localQuoteDepth = quoteDepth.get();
            if (node instanceof TextNode) {
                // strip leading newlines from the text
                String text = ((TextNode) node).getWholeText();
                if(!isBlank(text)){
                    // append only non-blank text
                    appendText(stripLeadingNewlines(text), localQuoteDepth);
                }
                    
            } else if (name.equals("blockquote")) {
                // The depth rises on entering a blockquote and falls in tail, so text inside
                // nested quotes gets more markers.
                quoteDepth.incrementAndGet();
            } else if (name.equals("img")) {
                appendImage(node);
            } else if (name.equals("li")) {
                appendText("\n*  " , localQuoteDepth);
            } else if (name.equals("dt")) {
                appendText("  ", localQuoteDepth);
            } else if (StringUtil.inSorted(name, newlineBeforeTags)){
                appendText("\n", localQuoteDepth);
            } else if (name.equals("tr") && ((Element)node).hasText()) {
                appendText("\n", localQuoteDepth);
            }

        }

        // hit when all of the node's children (if any) have been visited
        @Override
        public void tail(Node node, int depth) {
            String name = node.nodeName();
            if (name.equals("blockquote")) {
                // The depth is lowered before the trailing newline is written, so that newline
                // uses the outer quote level.
                quoteDepth.getAndDecrement();
            }

            if (StringUtil.inSorted(name, newlineAfterTags)){
                appendText("\n", quoteDepth.get());
            }else if(name.equals("td")){
                appendText("\t", quoteDepth.get());
            }
        }

        @Override
        public String toString() {
            return builder.toString();
        }
    }
}

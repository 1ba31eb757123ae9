/*
 * Turns one parser node into a markdown entity by switching on the node's numeric id. Leaf kinds
 * (plain text, URL, variable) read their text from the node's own value. Wrapping kinds (bold,
 * italic, underlined, quoted, and id 7) take childrenValue, which the caller has already rendered
 * from the node's children. Variable entities also receive the shared VariableParser given to the
 * constructor.
 */
package ru.pelraro.logic.markdown;

import ru.pelraro.logic.markdown.entity.BoldEntity;
import ru.pelraro.logic.markdown.entity.ItalicEntity;
import ru.pelraro.logic.markdown.entity.MarkdownEntity;
import ru.pelraro.logic.markdown.entity.PlainTextEntity;
import ru.pelraro.logic.markdown.entity.PrepareEntityException;
import ru.pelraro.logic.markdown.entity.QuotationMarksTextEntity;
import ru.pelraro.logic.markdown.entity.UnderlinedEntity;
import ru.pelraro.logic.markdown.entity.UrlTextEntity;
import ru.pelraro.logic.markdown.entity.VariableEntity;
import ru.pelraro.logic.markdown.parser.VariableParser;

public class MarkdownEntityFactory {

    private final VariableParser variableParser;

    public MarkdownEntityFactory(VariableParser variableParser) {
        this.variableParser = variableParser;
    }

    /**
     * A node that is not a SimpleNode gives null rather than an exception. Callers must check for
     * null as well as catch PrepareEntityException.
     */
    public MarkdownEntity createEntity(Node node, String childrenValue) throws PrepareEntityException {
        if (!(node instanceof SimpleNode)) {
            return null;
        }
        SimpleNode simpleNode = (SimpleNode) node;
        // node ids as assigned by the generated parser
        switch (simpleNode.id) {
            case 1:
                return createPlainTextEntity(simpleNode);
            case 2:
                return new BoldEntity(childrenValue);
            case 3:
                return new ItalicEntity(childrenValue);
            case 4:
                return new UnderlinedEntity(childrenValue);
            case 5:
                return new QuotationMarksTextEntity(childrenValue);
            case 6:
                return createUrlTextEntity(simpleNode);
            case 0:
                return createVariableEntity(simpleNode);
            case 7:
                // Id 7 also produces plain text, but from the children's combined value, unlike id
                // 1, which reads the node's own value.
                return new PlainTextEntity(childrenValue);
            default:
                // Any id outside 0–7 is an error, so a new node kind needs its own case here.
                throw new PrepareEntityException("Unable to create entity for node with id " + simpleNode.id);
        }
    }

    private MarkdownEntity createPlainTextEntity(SimpleNode node) throws PrepareEntityException {
        Object value = node.value;
        // A null value fails the instanceof test too, so a leaf with no value throws instead of
        // creating an empty entity. The same check guards the URL and variable builders below.
        if (!(value instanceof String)) {
            throw new PrepareEntityException("PlainText node should contain string value");
        }
        return new PlainTextEntity((String) value);
    }

    private MarkdownEntity createUrlTextEntity(SimpleNode node) throws PrepareEntityException {
        Object value = node.value;
        if (!(value instanceof String)) {
            throw new PrepareEntityException("UrlText node should contain string value");
        }
        return new UrlTextEntity((String) value);
    }

    private MarkdownEntity createVariableEntity(SimpleNode node) throws PrepareEntityException {
        Object value = node.value;
        if (!(value instanceof String)) {
            throw new PrepareEntityException("Variable node should contain string value");
        }
        // Every variable entity created by this factory shares the same parser instance.
        return new VariableEntity((String) value, variableParser);
    }
}

/*
 * Runs Hibernate Validator constraint checks on every entity passed to the constructor, at
 * construction time, and keeps the invalid values found; hasErrors, getMessage and getMessages
 * only read that collected list. Messages use the I18N resource bundle when it returns one,
 * otherwise the validator's defaults.
 */
package entities.util;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.ResourceBundle;

import org.hibernate.validator.ClassValidator;
import org.hibernate.validator.InvalidValue;

import util.convert.I18N;
import util.reflection.ClassHelper;

public class EntityValidator {

	private transient List<InvalidValue> listOfInvalidValue = new LinkedList<InvalidValue>();

	public EntityValidator(Object... entities) {


		ResourceBundle bundle = I18N.getResourceBundle();

		for (Object object : entities) {

			Class<?> classBean = ClassHelper.getClass(object);

			ClassValidator classValidator;

			if (bundle == null) {
				classValidator = new ClassValidator(classBean);
			} else {
				classValidator = new ClassValidator(classBean, bundle);

			}

			InvalidValue[] invalidValues = classValidator.getInvalidValues(object);

			for (InvalidValue invalidValue : invalidValues)
				listOfInvalidValue.add(invalidValue);

		}

	}

	public boolean hasErrors() {
		return listOfInvalidValue.size() > 0;
	}

	public String getMessage() {

		StringBuilder msg = new StringBuilder();

		for (InvalidValue iv : listOfInvalidValue) {

			// A property "name" with value x and message m yields name :  "x"  m followed by a
			// newline; a null value drops the quoted part.
			msg.append(iv.getPropertyName() + " : ");

			if (iv.getValue() != null) {
				msg.append(" \"" + iv.getValue() + "\" ");
			}

			msg.append(" " + iv.getMessage() + "\n");
		}

		return msg.toString();
	}

	public List<String> getMessages() {

		List<String> messages = new ArrayList<String>();

		for (InvalidValue iv : listOfInvalidValue) {

			// Same format as getMessage, but each invalid value becomes its own string without the
			// trailing newline.
			StringBuilder msg = new StringBuilder(iv.getPropertyName() + " : ");

			if (iv.getValue() != null) {
				msg.append(" \"" + iv.getValue() + "\" ");
			}

			msg.append(" " + iv.getMessage());

			messages.add(msg.toString());
		}

		return messages;

	}

}

/*
 * Defines the event types posted through the app's event bus, such as RecordFinished and
 * ShareSuccess used elsewhere in these files. Every event extends Event, which carries one
 * optional typed value. Most subclasses use Object as the value type and carry nothing;
 * QuestionUpdated, ClassInfoLoaded, StudentInfoLoaded and InfoDeliveryLoaded declare a typed
 * payload. The subclasses add no members, so they differ only in class and value type.
 */
package com.zalbevia.student.event;

import com.zalbevia.student.manager.vo.InfoDelivery;
import com.zalbevia.student.response.ClassInfoResponse;
import com.zalbevia.student.response.StudentInfoResponse;
import com.zalbevia.student.response.vo.Question;

public class Events {

	public static class Event<T> {
		/**
		 * value stays null until setValue is called.
		 */
		public T value;

		public T getValue() {
			return value;
		}

		/**
		 * Returns the event itself so creation and setting can be chained, as in new
		 * QuestionUpdated().setValue(q); the return type is the raw Event, so the chain loses the
		 * subclass type.
		 */
		public Event setValue(T value) {
			this.value = value;
			return this;
		}
	}
	
	public static class FileDownloaded extends Event<Object> {

	}

	public static class QuestionUpdated extends Event<Question> {

	}

	public static class TimeSynced extends Event<Object> {

	}

	public static class DownloadFinished extends Event<Object> {

	}

	public static class MessageReceived extends Event<Object> {

	}

	public static class LogoutEvent extends Event<Object> {

	}

	public static class LoginSuccess extends Event<Object> {

	}

	public static class VideoPlayFinished extends Event<Object> {

	}

	public static class HomeworkFinished extends Event<Object> {

	}

	public static class AccountChanged extends Event<Object> {

	}

	public static class CourseChanged extends Event<Object> {

	}

	public static class GroupChanged  extends Event<Object> {
		
	}
	
	public static class TaskChanged extends Event<Object> {

	}
	public static class LessonChanged extends Event<Object> {

	}

	public static class HomeworkChanged extends Event<Object> {

	}
	
	public static class QuestionChanged extends Event<Object> {

	}
	
	public static class ReadingChanged extends Event<Object> {

	}
	
	public static class ScoreChanged extends Event<Object> {

	}
	
	public static class ShareSuccess extends Event<Object> {

	}
	
	public static class SubmitSuccess extends Event<Object> {

	}
	
	public static class NetworkChanged extends Event<Object> {

	}
	
	public static class UserInfoChanged extends Event<Object> {

	}
	
	public static class ClassChanged extends Event<Object> {

	}
	
	public static class BookListChanged extends Event<Object> {

	}
	
	public static class RecordStarted extends Event<Object> {

	}
	
	public static class RecordFinished extends Event<Object> {

	}
	
	public static class ClassInfoLoaded extends Event<ClassInfoResponse>{
		
	}
	
	public static class StudentInfoLoaded extends  Event<StudentInfoResponse> {}
	
	public static class InfoDeliveryLoaded extends  Event<InfoDelivery> {}
	
	public static class OrderChanged extends  Event<Object> {}
	
	public static class PayResult extends  Event<Object> {}
}

/*
 * The native matcher of NaturalLanguageJNI: picks the sentence of MainActivity's list that best
 * matches what the child said. The argument holds the recognizer's candidates, each followed by
 * ";;", ended by "@". The result is the sentence's number (1-28, the clip VID_<n>.mp4), or 0
 * where no candidate shares a word with any sentence.
 */
#include <jni.h>
#include <ctype.h>
#include <string.h>

#define SENTENCE_COUNT 28
#define MAX_WORDS 64
#define WORD_LEN 32

/* The sentences of MainActivity's list, by number. */
static const char *SENTENCES[SENTENCE_COUNT] = {
	"Tell kids you love them.",
	"Hi, Dad/mom.",
	"I miss you.",
	"You are a really good Dad/mom.",
	"I am extremely grateful to you.",
	"I am sorry for what I've done.",
	"I regret what I've done.",
	"I will have a happy life.",
	"My life is happy.",
	"Dad/mom, Are you happy?",
	"When were you happy?",
	"When were you sad?",
	"Don't be sad.        You are a wonderful Dad/mom.",
	"This is a difficult time for me.",
	"Dad/mom,I am sad.",
	"I am sad about what you did.",
	"I got married.",
	"I have a baby.",
	"I am an elementary school student.",
	"I am a high school student.",
	"I graduated a high school.",
	"I am a college student.",
	"I graduated a university.",
	"I got a job.",
	"I resigned/retired.",
	"I started my own business.",
	"I failed my business.",
	"I am doing well in my business."
};

/*
 * Splits text[0..len) into lower-case words: letters and digits make words, apostrophes are
 * dropped ("I've" is "ive"), anything else separates. Returns the number of distinct words.
 */
static int split_words(const char *text, size_t len, char words[][WORD_LEN])
{
	int count = 0, i;
	size_t pos = 0;
	char word[WORD_LEN];

	while (pos < len) {
		int n = 0;
		while (pos < len && (isalnum((unsigned char) text[pos]) || text[pos] == '\'')) {
			if (text[pos] != '\'' && n < WORD_LEN - 1)
				word[n++] = (char) tolower((unsigned char) text[pos]);
			pos++;
		}
		pos++;
		if (n == 0)
			continue;
		word[n] = '\0';
		for (i = 0; i < count && strcmp(words[i], word) != 0; i++)
			;
		if (i == count && count < MAX_WORDS)
			strcpy(words[count++], word);
	}
	return count;
}

/* Scores one candidate against every sentence, keeping the best in *best, *best_score, *best_len. */
static void match_candidate(const char *text, size_t len, int *best, int *best_score, int *best_len)
{
	char said[MAX_WORDS][WORD_LEN], sentence[MAX_WORDS][WORD_LEN];
	int said_count = split_words(text, len, said);
	int s, i, j;

	for (s = 0; s < SENTENCE_COUNT; s++) {
		int count = split_words(SENTENCES[s], strlen(SENTENCES[s]), sentence);
		int score = 0;
		for (i = 0; i < count; i++)
			for (j = 0; j < said_count; j++)
				if (strcmp(sentence[i], said[j]) == 0) {
					score++;
					break;
				}
		if (score > *best_score || (score > 0 && score == *best_score
				&& (count < *best_len || (count == *best_len && s + 1 < *best)))) {
			*best = s + 1;
			*best_score = score;
			*best_len = count;
		}
	}
}

JNIEXPORT jint JNICALL
Java_com_app_storyofparents_NaturalLanguageJNI_GetNaturalLanguageResult(JNIEnv *env, jobject thiz,
		jstring command)
{
	const char *text = (*env)->GetStringUTFChars(env, command, NULL);
	size_t end = strlen(text);
	size_t start = 0;
	int best = 0, best_score = 0, best_len = 0;

	if (end > 0 && text[end - 1] == '@')
		end--;
	while (start < end) {
		const char *sep = strstr(text + start, ";;");
		size_t stop = (sep == NULL || (size_t) (sep - text) > end) ? end : (size_t) (sep - text);
		if (stop > start)
			match_candidate(text + start, stop - start, &best, &best_score, &best_len);
		start = stop + 2;
	}
	(*env)->ReleaseStringUTFChars(env, command, text);
	return best;
}
